/*
 * Button listener for an ESSetting dialog that dismisses the dialog without any other effect.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {

	final ESSetting setting;

	SettingDismissListener(ESSetting aycs) {
		setting = aycs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
