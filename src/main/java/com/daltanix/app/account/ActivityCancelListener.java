/*
 * Closes the hosting screen when a dialog is cancelled, by casting the adapter's context to an
 * Activity and finishing it.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
	final CarGridAdapter owner;

	ActivityCancelListener(CarGridAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		((Activity) owner.context).finish();
	}
}
