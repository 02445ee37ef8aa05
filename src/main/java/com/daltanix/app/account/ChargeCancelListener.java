/*
 * Cancel listener for an ES19PayChargeActivity dialog; onCancel takes no action, so the activity
 * stays as it is.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class ChargeCancelListener implements DialogInterface.OnCancelListener {

	final ES19PayChargeActivity activity;

	ChargeCancelListener(ES19PayChargeActivity atpca) {
		activity = atpca;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
