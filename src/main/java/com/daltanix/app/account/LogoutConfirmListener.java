/*
 * Confirm-button listener for the logout dialog in ESSetting. It starts CommonUtils.loginOut with
 * the stored ESMeInfo and a LogoutResultCallback that updates the settings button afterwards.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final ESSetting setting;
	final ESMeInfo info;

	LogoutConfirmListener(ESSetting aycll, ESMeInfo myInfo) {
		setting = aycll;
		info = myInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.loginOut(setting.context,info,new LogoutResultCallback(this));
	}
}
