/*
 * Finishes the feedback screen when the dialog it is attached to is cancelled.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {
	final ESFeedback owner;

	FeedbackCancelListener(ESFeedback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
