/*
 * Receives the logout outcome: when rs is true, the settings logout button is relabelled
 * es_login_register, and a failed logout leaves the label unchanged.
 */
package com.daltanix.app.account;

import com.daltanix.app.R;
import com.daltanix.app.utils.CommonUtils.LogoutCallBack;

class LogoutResultCallback implements LogoutCallBack {

	final LogoutConfirmListener parent;

	LogoutResultCallback(LogoutConfirmListener lcl) {
		parent = lcl;
	}

	@Override
	public void end(boolean rs) {

		if (rs) {
			parent.setting.logoutButton.setText(R.string.es_login_register);
		}
	}

}
