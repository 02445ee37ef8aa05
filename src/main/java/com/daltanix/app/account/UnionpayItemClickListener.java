/*
 * Mirrors a tapped amount into ESUnionpayActivity. The position becomes moneyIndex, its
 * moneyLabels entry fills moneyInput, and the adapter redraws with that row highlighted.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.AdapterView;

class UnionpayItemClickListener implements AdapterView.OnItemClickListener {

	final ESUnionpayActivity activity;

	UnionpayItemClickListener(ESUnionpayActivity aycil) {
		this.activity = aycil;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.moneyIndex = position;
		activity.moneyInput
				.setText(String.valueOf(activity.moneyLabels.get(position)));
		activity.moneyAdapter.setSelectedIndex(position);
		activity.moneyAdapter.notifyDataSetInvalidated();
	}

}
