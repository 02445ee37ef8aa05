/*
 * Receives the outcome of a token change. A false outcome logs out the current user from
 * AppSettings using the recharge screen's context, and a true outcome does nothing.
 */
package com.daltanix.app.account;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.CommonUtils.tokenChangeCallBack;

class RechargeTokenChangeCallback implements tokenChangeCallBack {
	final ESRechareActivity owner;

	RechargeTokenChangeCallback(ESRechareActivity owner) {
		this.owner = owner;
	}

	@Override
	public void end(boolean ret) {
		if (!ret) {
			ESMeInfo me = AppSettings.getInstance().getMeInfo();
			CommonUtils.loginOut(owner.context, me, null);
		}
	}
}
