/*
 * OK-button listener for the payment-success dialog. It sets RESULT_OK on the charge activity and
 * then finishes it, so the calling screen receives that result.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.DialogInterface;

class PaySuccessDismissListener implements DialogInterface.OnClickListener {

	final ChargeSuccessCallback parent;

	PaySuccessDismissListener(ChargeSuccessCallback acsc) {
		parent = acsc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.finish();

	}
}
