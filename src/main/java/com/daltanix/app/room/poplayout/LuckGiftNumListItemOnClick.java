/*
 * Turns a tapped row in the lucky-draw count list into a count, passes it to the CircleActivity
 * and closes the popup.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class LuckGiftNumListItemOnClick implements AdapterView.OnItemClickListener{
	ESLuckyNumEditPopLayout giftNumEditPopLayout;
	LuckGiftNumListItemOnClick(ESLuckyNumEditPopLayout owner,
			ESLuckyNumEditPopLayout giftNumEditPopLayout) {
		this.giftNumEditPopLayout = giftNumEditPopLayout;
	}
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id){
		// After destroy clears view, clicks are ignored.
		if (giftNumEditPopLayout.view != null){
			// The row position indexes this table, so row 2 sends 10; the table needs at least as
			// many entries as the list has rows.
			int[] arr = {1, 5, 10, 20, 50, 100};
			giftNumEditPopLayout.mCircleActivity.setSendGiftsNum(arr[position]);
			giftNumEditPopLayout.mCircleActivity.getRoomPoper().destroy();
		}
	}
}
