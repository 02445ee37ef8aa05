/*
 * Opens the recipient picker, which lists every room member's nickname, sits above the panel's
 * bottom edge and is sized from the screen metrics in StoragePaths; with no members it only shows
 * a toast.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.utils.CommonUtils;

final class OnClickGiftSendToEdit implements View.OnClickListener {
	final RoomGiftPop pop;
	RoomGiftPop giftPop;

	OnClickGiftSendToEdit(RoomGiftPop pop, RoomGiftPop giftPop, TextView giftNumEdit) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public void onClick(View v) {
		int size = pop.chatRoom.getRoomBottom().getMemArray().size();
		if (size > 0) {
			String[] memArray = new String[size];
			for (int i = 0; i < size; i++) {
				TTUserInfo info = (TTUserInfo) pop.chatRoom.getRoomBottom()
						.getMemArray().get(i);
				memArray[i] = info.getNickname();
			}
			GiftSendtoEditPopLayout mesTypePop = new GiftSendtoEditPopLayout(
					giftPop, memArray);
			// Each member row gets 25dp, plus 49dp for the rest, so the picker grows upward; for
			// example, height 1920, density 2 and 4 members give y = 1920 - 200 - 98 = 1622.
			mesTypePop.setYLocation((int) (StoragePaths.screenHeight
					- size * 25 * StoragePaths.density - 49 * StoragePaths.density));
			mesTypePop
					.setXLocation((int) (StoragePaths.screenWidth - 229 * StoragePaths.density));
			mesTypePop.setWidth((int) (StoragePaths.screenWidth - 222 * StoragePaths.density));
			giftPop.getRoomPoper().init(
					mesTypePop,
					R.style.ESRoomPopupLoginAnimation);
			giftPop.getRoomPoper().show();
		} else {
			CommonUtils.showToast(pop.context,
					pop.context.getString(R.string.es_room_no_member));
		}
	}

}
