// Stand-in for the Alipay SDK's helper (obfuscated a_2): log, message dialog, progress HUD and chmod, as the recharge screens call them
package com.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.daltanix.app.common.ProgressHUD;

import java.io.IOException;

public class a_2 {
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void a(Activity activity, String title, String msg, int iconRes) {
		new AlertDialog.Builder(activity).setIcon(iconRes).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static ProgressHUD a(Context context, String title, String msg, boolean indeterminate, boolean cancelable) {
		return ProgressHUD.show(context, msg, indeterminate, cancelable, false, null);
	}

	public static void b(String permission, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", permission, path });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
