/*
 * Positive-button listener for the install dialog. It opens the copied plugin file with an
 * ACTION_VIEW intent typed as an Android package archive, which hands the file to the system
 * package installer.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallConfirmListener implements DialogInterface.OnClickListener {

	final UnionpayPluginInstaller installer;
	final String filePath;
	final Context context;

	InstallConfirmListener(UnionpayPluginInstaller aycs,String filePath ,Context context) {
		installer = aycs;
		this.filePath = filePath;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.alipay.a_2.b("777",filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when startActivity is called on a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
