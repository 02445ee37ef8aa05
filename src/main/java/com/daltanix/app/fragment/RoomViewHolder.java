/*
 * Caches the four row views so recycled rows skip findViewById lookups.
 */
package com.daltanix.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class RoomViewHolder {
	public TextView message;
	public ImageView icon;
	public TextView count;
	public TextView time;
}
