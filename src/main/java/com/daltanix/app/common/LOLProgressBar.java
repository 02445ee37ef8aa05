/*
 * A horizontal ProgressBar out of 100 that draws a caption centred over the bar; setTextProgress
 * stores the caption and requests a redraw with postInvalidate, which can be called off the main
 * thread.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 可点击的倒计时进度条：横向进度加居中文字（setProgress可在子线程调用）
 */
public class LOLProgressBar extends ProgressBar {
	private String mText = "";
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LOLProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		setMax(100);
		setClickable(true);
	}

	public void setTextProgress(String text) {
		mText = text;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so this baseline centres the text box; for example, height 40,
		// ascent -13 and descent 3 give (40 - 3 + 13) / 2 = 25.
		float y = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2;
		canvas.drawText(mText, getWidth() / 2, y, mPaint);
	}
}
