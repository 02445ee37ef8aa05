/*
 * Handles a tap on the common price list. A logged-out user gets the login dialog. Otherwise the
 * tapped commonPrices entry is compared with the user's money, and a lower balance gets a recharge
 * prompt while enough money gets a purchase confirmation whose OK button buys that entry.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.AdapterView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTPropPriceInfo;
import com.daltanix.app.utils.CommonUtils;

class VipPropItemClickListener implements AdapterView.OnItemClickListener {
	final ESMemberVIP owner;

	VipPropItemClickListener(ESMemberVIP owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppSettings.getInstance().isLoggedIn()) {
			CommonUtils.showHideLoginDialog(owner.rootView, owner.context);
			return;
		}
		// position indexes commonPrices directly, so that list must be the one backing the tapped
		// list view.
		TTPropPriceInfo info = (TTPropPriceInfo) owner.commonPrices.get(position);
		if (AppSettings.getInstance().getMeInfo().getMoney() < info
				.getPropPrice()) {
			PropRechargeDialogListener listener = new PropRechargeDialogListener(this);
			CommonUtils.showDlg_notitle(owner.context,
					owner.getString(R.string.es_fill_first_no_money),
					owner.getString(R.string.es_task_must_fillmoney), listener,
					owner.getString(R.string.es_cancel), null);
			return;
		} else {
			CommonUtils.showDlg_notitle(owner.context, owner.buildTitle(info),
					owner.getString(R.string.es_ok), new PropBuyConfirmListener(owner,
							info), owner.getString(R.string.es_cancel), null);
		}
	}
}
