/*
 * Holds public references to the views that make up one shop item row; the class assigns none of
 * them itself.
 */
package com.daltanix.app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ShopItemViewHolder {
	public View rootView;
	public ImageView iconView;
	public TextView titleView;
	public ImageView thumbView;
	public ImageView badgeView;
	public TextView priceView;
}
