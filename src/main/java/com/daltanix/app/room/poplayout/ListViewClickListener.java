/*
 * On a row click, takes the member at the same position in roomGiftPoper's member array, sets them
 * as the gift recipient by nickname and user id, and then destroys the room popup. It relies on
 * row positions matching the member array order.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

import com.daltanix.app.objects.ESAudienceInfo;

final class ListViewClickListener implements AdapterView.OnItemClickListener {
	final GiftSendtoEditPopLayout popLayout;
	GiftSendtoEditPopLayout giftSendtoEditPopLayout;

	ListViewClickListener(GiftSendtoEditPopLayout editPopLayout, GiftSendtoEditPopLayout editPopLayout1) {
		this.popLayout = editPopLayout;
		this.giftSendtoEditPopLayout = editPopLayout1;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ESAudienceInfo geAudienceInfo = (ESAudienceInfo) popLayout.roomGiftPoper.getMemArray().get(position);
		this.giftSendtoEditPopLayout.roomGiftPoper.setSendTo(geAudienceInfo.getNickname(), geAudienceInfo.getUserId());
		// Closes the popup once a recipient has been chosen.
		this.popLayout.roomGiftPoper.getRoomPoper().destroy();
	}
}
