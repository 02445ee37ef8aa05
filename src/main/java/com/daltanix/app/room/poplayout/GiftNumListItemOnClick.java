/*
 * Turns a tapped row of the quantity list into a send count for the gift popup.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class GiftNumListItemOnClick implements AdapterView.OnItemClickListener {
    final GiftNumEditPopLayout layout;
    GiftNumEditPopLayout giftNumEditPopLayout;

    GiftNumListItemOnClick(GiftNumEditPopLayout giftNumEditPopLayout2, GiftNumEditPopLayout chat_num_edit_pop_layout) {
        layout = giftNumEditPopLayout2;
        giftNumEditPopLayout = chat_num_edit_pop_layout;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
        if (giftNumEditPopLayout.view == null)
            return;
        // The row position indexes this table, so position 2 gives 10; positions past 11 would
        // throw.
        int[] str = new int[] {
                1, 5, 10, 20, 50, 99, 100, 300, 520, 999, 1314, 3344
        };
        // The popup is torn down before the count is passed on.
        giftNumEditPopLayout.roomGiftPop.getRoomPoper().destroy();
        giftNumEditPopLayout.roomGiftPop.setSendGiftsNum(str[index]);

    }
}
