/*
 * Button listener for an ESRechareActivity dialog that dismisses the dialog and takes no other
 * action.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class RechargeDismissFirst implements DialogInterface.OnClickListener {

	final ESRechareActivity activity;

	RechargeDismissFirst(ESRechareActivity aycc) {
		activity = aycc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
