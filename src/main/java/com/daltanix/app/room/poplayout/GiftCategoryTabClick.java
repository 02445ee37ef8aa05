/*
 * Handles a tap on a gift-category tab. The tab's integer tag picks either a GiftManager category
 * or, when it is one past the last category, the lucky-draw list. The handler scrolls the tab
 * strip and moves the highlight and selection marker from the old tab to the new one. It then
 * reloads the panel's GiftScroller and sets RoomGiftPop.bStoreGift so the send handler knows which
 * list is showing.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.room.gift.GiftCategory;
import com.daltanix.app.room.gift.GiftManager;

final class GiftCategoryTabClick implements View.OnClickListener {
	final RoomGiftPop pop;
	RoomGiftPop giftPop;

	GiftCategoryTabClick(RoomGiftPop pop, RoomGiftPop giftPop,
			HorizontalScrollView tab, LinearLayout tabLayout) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public void onClick(View v) {
		int GiftCategory = (int) (Integer) v.getTag();
		if (v.getTag() == null)
			return;
		// the last tab (lucky-draw gifts) requires a login
		if (GiftCategory == GiftManager.getGiftManager().getGiftCategroyArray()
				.size() && !AppSettings.getInstance().isLoggedIn()) {
			pop.chatRoom.hideGiftPopView();
			pop.chatRoom.showHideLoginDialog(true);
			return;
		}
		int categoryId = (Integer) v.getTag();

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		HorizontalScrollView tab = (HorizontalScrollView) giftPop
				.getScrollTabView();
		// Scrolls so the tapped tab ends up one cell width from the strip's left edge; for
		// example, with width 154 and the tab at screen x 616, the strip scrolls by 462.
		int x = location[0] - giftPop.width;
		tab.smoothScrollBy(x, 0);
		TextView view = (TextView) giftPop.getTabItemByTag(categoryId);
		view.setBackgroundResource(R.drawable.tt_gift_line);
		view.setTextColor(giftPop.tabTextSelectedColor);

		// The old tab is found before the new tab's marker is set, so the search still reaches it;
		// clearing the old marker before setting the new one leaves tag 1 in place when the same
		// tab is tapped twice.
		TextView lastView = (TextView) giftPop.getTabSelectedItem();
		lastView.setBackgroundResource(0);
		lastView.setTextColor(giftPop.tabTextColor);
		lastView.setTag(R.string.es_room_gift_tab_tag, 0);
		view.setTag(R.string.es_room_gift_tab_tag, 1);

		if (categoryId < GiftManager.getGiftManager().getGiftCategroyArray()
				.size()) {
			if (pop.storeRelayout != null) {
				pop.storeRelayout.setVisibility(View.GONE);
			}
			pop.bStoreGift = false;
			GiftCategory mGiftCatagory = (GiftCategory) GiftManager.getGiftManager()
					.getGiftCategroyArray().get(categoryId);
			pop.giftScroller.initView(mGiftCatagory.getGiftArray(),
					pop.bStoreGift);
		} else {
			pop.bStoreGift = true;
			if (pop.mLuckyGetGiftArray.size() == 0 && pop.storeRelayout != null) {
				pop.storeRelayout.setVisibility(View.VISIBLE);
			}
			pop.giftScroller.initView(pop.mLuckyGetGiftArray, pop.bStoreGift);
		}

	}

}
