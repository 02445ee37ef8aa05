/*
 * Keeps the title and grid views of one catalog row so a recycled row need not look them up again.
 */
package com.daltanix.app.account;

import android.widget.GridView;
import android.widget.TextView;

class CatalogItemViewHolder {
	final CarCatalogAdapter adapter;

	CatalogItemViewHolder(CarCatalogAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleView;
	GridView gridView;
}
