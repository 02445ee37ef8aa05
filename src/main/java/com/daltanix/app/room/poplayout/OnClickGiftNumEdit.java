/*
 * Opens the gift-count chooser: each tap builds a new GiftNumEditPopLayout for the panel and shows
 * it through the panel's shared RoomPoper with the list-popup animation.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;

final class OnClickGiftNumEdit implements View.OnClickListener {
	final RoomGiftPop pop;
	RoomGiftPop giftPop;

	OnClickGiftNumEdit(RoomGiftPop pop, RoomGiftPop giftPop, TextView giftNumEdit) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public void onClick(View v) {
		GiftNumEditPopLayout giftNumPop = new GiftNumEditPopLayout(giftPop,
				giftPop.getContext());
		pop.roomPoper.init(giftNumPop, R.style.ESListPopAnimation);
		pop.roomPoper.show();
	}

}
