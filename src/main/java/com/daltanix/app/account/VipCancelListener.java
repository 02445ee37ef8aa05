/*
 * Finishes the membership screen when the dialog it is attached to is cancelled.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class VipCancelListener implements DialogInterface.OnCancelListener {
	final ESMemberVIP owner;

	VipCancelListener(ESMemberVIP owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
