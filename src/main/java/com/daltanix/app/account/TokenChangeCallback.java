/*
 * Receives the result of a token refresh. On success, ESBindAccount reloads its bind information;
 * otherwise the current user is logged out with the stored ESMeInfo and no result callback.
 */
package com.daltanix.app.account;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.CommonUtils.tokenChangeCallBack;

class TokenChangeCallback implements tokenChangeCallBack {

	final ESBindAccount activity;

	TokenChangeCallback(ESBindAccount aycbaa) {
		activity = aycbaa;
	}

	@Override
	public void end(boolean rs) {
		if (rs) {
			activity.loadBindInfos();
		} else {
			ESMeInfo myInfo = AppSettings.getInstance().getMeInfo();
			CommonUtils.loginOut(activity.context,myInfo,null);
		}
	}

}
