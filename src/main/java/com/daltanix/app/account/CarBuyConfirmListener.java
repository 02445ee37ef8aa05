/*
 * Confirms a car purchase from a dialog button by calling the adapter's buyCar for the car
 * captured at construction, but only when CommonUtils.checkNetwork reports a connection.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.utils.CommonUtils;

class CarBuyConfirmListener implements DialogInterface.OnClickListener {
	final CarGridAdapter owner;
	final ESCarInfo info;

	CarBuyConfirmListener(CarGridAdapter owner, ESCarInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (CommonUtils.checkNetwork(owner.context)) {
			owner.buyCar(info);
		}
	}
}
