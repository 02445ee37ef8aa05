/*
 * Mirrors a tapped amount into the owning activity. The clicked position becomes selectedIndex,
 * its moneyList value fills moneyInput, and the adapter redraws with that row highlighted.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.AdapterView;

class AlipayItemClickListener implements AdapterView.OnItemClickListener {

	final ESAlipayActivity activity;

	AlipayItemClickListener(ESAlipayActivity aycil) {
		this.activity = aycil;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.moneyInput.setText(String.valueOf(activity.moneyList
				.get(position)));
		activity.rechargeAdapter.setSelectedIndex(position);
		activity.rechargeAdapter.notifyDataSetInvalidated();
	}

}
