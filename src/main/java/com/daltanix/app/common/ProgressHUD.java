/*
 * Builds a plain Dialog with an optional spinner above an optional message and returns it already
 * showing, so the caller keeps the reference to hide it later.
 */
package com.daltanix.app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈加文字
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * @param indeterminate 显示转圈
	 * @param cancelable 可按返回取消，取消时通知 cancelListener
	 * @param cancelOnTouchOutside 点击外部取消
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding, converted to pixels with the screen density.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		if (indeterminate) {
			layout.addView(new ProgressBar(context));
		}
		// A null or empty message adds no text view, so with indeterminate false the dialog shows
		// nothing but padding.
		if (message != null && message.length() > 0) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
