/*
 * Sends the selected gift when the send button is tapped. The tap needs a login and a selected
 * gift id above zero, and the recipient is looked up by nickname among the room members. Next it
 * either checks and lowers the lucky-draw stock locally or checks the cost against the balance,
 * and then it calls RoomImplement.sendGiftMsg and plays the gift animation. Any exception, such as
 * a non-numeric count from getGiftCount, ends the tap silently.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.utils.CommonUtils;

final class OnClickGiftSend implements View.OnClickListener {
	final RoomGiftPop pop;
	RoomGiftPop giftPop;

	OnClickGiftSend(RoomGiftPop pop, RoomGiftPop giftPop) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public void onClick(View v) {
		try {
			if (!AppSettings.getInstance().isLoggedIn()) {
				pop.chatRoom.hideGiftPopView();
				pop.chatRoom.showHideLoginDialog(true);
				return;
			}
			if(pop.giftScroller != null && pop.giftScroller.gettGiftSelected() > 0) {
				// Stays -1 when no member's nickname matches the recipient text.
				long sendTo = -1;
				String sendValue;
				{
					sendValue = pop.getSendtoEdit();
					int size = pop.chatRoom.getRoomBottom().getMemArray().size();
					if (size == 0) {
						CommonUtils.showToast(pop.context,
								pop.context.getString(R.string.es_send_to_nowho));
						return;
					}

					for (int i = 0; i < size; i++) {
						ESAudienceInfo info = (ESAudienceInfo) pop.chatRoom
								.getRoomBottom().getMemArray().get(i);
						if (info.getNickname().contentEquals(sendValue)) {
							sendTo = info.getUserId();
							break;
						}
					}
				}
				if (pop.giftScroller.getSelctGifInfo() != null
						&& pop.bStoreGift) {
					ESGiftInfo luckGiftinfo = pop.giftScroller
							.getSelctGifInfo();
					// Lucky-draw gifts come out of stock, not money; for example, a stock of 5 and
					// a count of 3 leave 2, and the label then shows that 2.
					if (luckGiftinfo.getGiftCount() < pop.getGiftCount()) {
						CommonUtils.showToast(pop.context, pop.context
								.getString(R.string.tt_store_luck_gift_enought));
						return;
					}
					luckGiftinfo.setGiftCount(luckGiftinfo.getGiftCount()
							- pop.getGiftCount());
					GiftHolder mGiftHolder = pop.giftScroller
							.getSelectHoder();
					if (pop.giftScroller.getSelctGifInfo().getGiftCount() > 0) {
						mGiftHolder.giftPrice.setText(pop.context
								.getString(R.string.es_send_gift_num)
								+ String.valueOf(pop.giftScroller
										.getSelctGifInfo().getGiftCount()));
					} else {
						mGiftHolder.giftPrice.setText("数量:0");
					}
				} else {
					// Gifts with catalog id 47 are blocked with the buy-guard dialog while
					// getGuard() returns 0.
					if (pop.giftScroller.getSelctGifInfo().getCatalogId() == 47) {
						if (pop.chatRoom.getGuard() == 0) {
							pop.chatRoom.showBuyGuardDlg("您不是本房间的守护，无法使用专属礼物，是否开通守护？");
							return;
						}
					}

					// The total cost is unit price times count; for example, price 100 and count 3
					// give 300, and a balance of 250 opens recharge instead of sending.
					if(pop.giftScroller.getSelctGifInfo().getSendPrice() * pop.getGiftCount() > AppSettings.getInstance().getMeInfo().getMoney()) {
						pop.chatRoom.recharge();
						return;
					}
				}

				pop.chatRoom.sendGiftMsg(sendTo, pop.giftScroller.gettGiftSelected(),
						pop.getGiftCount(), pop.giftScroller.getSelctGifInfo().getBelong());
				GiftHolder selectedHolder = pop.giftScroller.getSelectHoder();
				if (selectedHolder != null) {
					pop.showGiftAniam(selectedHolder.giftThumb,
							pop.giftScroller.getSelctGifInfo());
				}
			} else {
				Toast.makeText(pop.context, "请先选择礼物", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exp) {
		}

	}
}
