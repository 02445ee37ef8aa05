/*
 * Highlights a tapped amount in ES19PayActivity. The adapter's selectedIndex becomes the clicked
 * position, and notifyDataSetInvalidated makes the list redraw so getView paints the new
 * selection.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.AdapterView;

class Pay19ItemClickListener implements AdapterView.OnItemClickListener {

	final ES19PayActivity activity;

	Pay19ItemClickListener(ES19PayActivity aycil) {
		this.activity = aycil;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.moneyAdapter.setSelectedIndex(position);
		activity.moneyAdapter.notifyDataSetInvalidated();
	}

}
