/*
 * Opens the recharge flow with the adapter's context when the dialog button is clicked, but only
 * if CommonUtils.checkNetwork reports a connection.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

import com.daltanix.app.utils.CommonUtils;

class RechargeDialogClickListener implements DialogInterface.OnClickListener {
	final CarGridAdapter owner;

	RechargeDialogClickListener(CarGridAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (CommonUtils.checkNetwork(owner.context)) {
			CommonUtils.recharge(owner.context);
		}
	}
}
