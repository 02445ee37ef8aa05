/*
 * Third ESRechareActivity dialog button listener, which likewise just dismisses its own dialog.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class RechargeDismissThird implements DialogInterface.OnClickListener {

	final ESRechareActivity activity;

	RechargeDismissThird(ESRechareActivity ayct) {
		activity = ayct;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
