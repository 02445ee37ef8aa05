/*
 * Opens recharge from the panel's recharge control; a signed-out user instead has the gift panel
 * hidden and the login dialog shown.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.utils.CommonUtils;

final class OnRechargeClick implements View.OnClickListener {
	final RoomGiftPop pop;
	RoomGiftPop giftPop;

	OnRechargeClick(RoomGiftPop pop, RoomGiftPop giftPop) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public void onClick(View v) {
		if (!AppSettings.getInstance().isLoggedIn()) {
			pop.chatRoom.hideGiftPopView();
			pop.chatRoom.showHideLoginDialog(true);
			return;
		}
		CommonUtils.recharge(pop.context);
	}

}
