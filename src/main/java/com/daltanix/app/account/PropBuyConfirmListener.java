/*
 * Starts the membership purchase for the price entry captured at construction when the dialog's
 * confirm button is clicked, with no network check first.
 */
package com.daltanix.app.account;

import android.content.DialogInterface;

import com.daltanix.app.objects.TTPropPriceInfo;

public class PropBuyConfirmListener implements DialogInterface.OnClickListener {
	final ESMemberVIP owner;
	private TTPropPriceInfo info;

	public PropBuyConfirmListener(ESMemberVIP owner, TTPropPriceInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.buyVip(info);
	}
}
