/*
 * On a dialog button click, finishes the recharge screen and then dismisses the dialog itself.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class RechargeDismissListener implements DialogInterface.OnClickListener {
	final ESRechareActivity owner;

	RechargeDismissListener(ESRechareActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
		dialog.dismiss();
	}
}
