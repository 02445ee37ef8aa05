/*
 * Finishes the recharge screen when the dialog it is attached to is cancelled.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnCancelListener {
	final ESRechareActivity owner;

	RechargeCancelListener(ESRechareActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
