/*
 * After a successful payment, hides the shared loading view and shows an OK dialog with the app
 * name and pay_success text. Confirming that dialog runs PaySuccessDismissListener, which closes
 * the activity.
 */
package com.daltanix.app.account;

import com.daltanix.app.R;
import com.daltanix.app.utils.CommonUtils;

class ChargeSuccessCallback implements PaySuccessCallback {

	final ES19PayChargeActivity activity;

	ChargeSuccessCallback(ES19PayChargeActivity aacsc) {
		activity = aacsc;
	}

	@Override
	public void onPaySuccess(long money) {
		CommonUtils.hideLoadingView();

		CommonUtils.showDlg_Ok(activity, activity.getResources().getString(R.string.app_name),
				activity.getResources().getString(R.string.pay_success), new PaySuccessDismissListener(this));
	}

}
