/*
 * Selects a gift when its cell is clicked. It finds the gift by the cell's shown name, clears the
 * mask on the previously selected holder, records the gift in the scroller and marks this holder.
 * Any exception raised on the way is swallowed.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.objects.ESGiftInfo;

final class OnGiftClick implements View.OnClickListener {
    final GiftAdapter adapter;

    OnGiftClick(GiftAdapter emoAdapter) {
        adapter = emoAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            GiftHolder holder = (GiftHolder) view.getTag();
            ESGiftInfo temp = adapter.pagerAdapter.giftScroller.getGiftIdByName((String) holder.giftName.getText());
            int giftID = -1;
            if (temp != null)
                giftID = temp.getGiftId();

            if (giftID > 0) {
                if (adapter.pagerAdapter.mSelGiftHolder != null) {
                    adapter.pagerAdapter.mSelGiftHolder.giftThumbM.setImageResource(R.drawable.tt_unchoose_bg);
                }
                adapter.pagerAdapter.giftScroller.setSelctGifInfo(temp);
                adapter.pagerAdapter.giftScroller.setGiftSelected(giftID);
                holder.giftThumbM.setImageResource(R.drawable.tt_choose_bg);
                adapter.pagerAdapter.giftScroller.setTag(holder);
            }
            // Runs even when no gift matched, so the holder becomes the selected one without its
            // mask being set.
            adapter.pagerAdapter.mSelGiftHolder = holder;
        } catch (Exception e) {
        }
    }
}
