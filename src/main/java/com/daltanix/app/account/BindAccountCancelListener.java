/*
 * Closes the ESBindAccount screen when its dialog is cancelled, such as by the back key.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class BindAccountCancelListener implements DialogInterface.OnCancelListener {

	final ESBindAccount activity;

	BindAccountCancelListener(ESBindAccount ba) {
		activity = ba;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
