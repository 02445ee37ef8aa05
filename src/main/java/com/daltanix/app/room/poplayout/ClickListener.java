/*
 * Callback interface that reports a chosen list position, an integer value and the selected label.
 */
package com.daltanix.app.room.poplayout;

public interface ClickListener {
	void onClick(int position,int value,String selectedItem);
}
