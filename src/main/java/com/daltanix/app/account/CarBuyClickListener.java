/*
 * Handles a tap on a car's buy button; the car comes from the view's tag. A logged-out user gets
 * the login dialog, and a user whose money is below the car's current price gets the recharge
 * dialog. Otherwise the buy confirmation dialog is shown.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.utils.CommonUtils;

class CarBuyClickListener implements View.OnClickListener {
	final CarGridAdapter owner;

	CarBuyClickListener(CarGridAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ESCarInfo info = (ESCarInfo)v.getTag();
		if (AppSettings.getInstance().isLoggedIn() == false) {
			View rootView = ((Activity) owner.context)
					.findViewById(R.id.rootview);
			// No login dialog appears if the activity has no view with id rootview.
			if (rootView != null) {
				CommonUtils.showHideLoginDialog(rootView, owner.context);
			}
		} else {
			if (AppSettings.getInstance().getMeInfo().getMoney() < info.getNowprice()) {
				owner.showRechargeDialog();
				return;
			}else {
				owner.showBuyDialog(info);
			}
		}
	}
}
