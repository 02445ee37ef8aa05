/*
 * Negative-button listener for the plugin install dialog; onClick adds no work, so the button just
 * closes the dialog without installing.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnClickListener {

	final UnionpayPluginInstaller installer;

	InstallCancelListener(UnionpayPluginInstaller aycs) {
		installer = aycs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
