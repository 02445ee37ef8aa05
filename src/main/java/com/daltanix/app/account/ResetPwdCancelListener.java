/*
 * Finishes ESResetPwd when its dialog is cancelled, so cancelling leaves the reset-password
 * screen.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class ResetPwdCancelListener implements DialogInterface.OnCancelListener {

	final ESResetPwd activity;

	ResetPwdCancelListener(ESResetPwd cc) {
		activity = cc;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
