/*
 * Opens the recharge flow from the not-enough-money dialog of the common price list, but only when
 * a network is available. The screen context is reached through the item listener's owner.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

import com.daltanix.app.utils.CommonUtils;

class PropRechargeDialogListener implements DialogInterface.OnClickListener {
	final VipPropItemClickListener owner;

	PropRechargeDialogListener(VipPropItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (CommonUtils.checkNetwork(owner.owner.context)) {
			CommonUtils.recharge(owner.owner.context);
		}
	}
}
