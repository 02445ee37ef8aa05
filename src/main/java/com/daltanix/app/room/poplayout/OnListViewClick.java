/*
 * Item click listener for GiftLayout's list; GiftLayout.getView passes that same layout as both
 * constructor arguments.
 */
package com.daltanix.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class OnListViewClick implements AdapterView.OnItemClickListener {
    final GiftLayout layout;
    GiftLayout giftLayout;

    OnListViewClick(GiftLayout chatLayout, GiftLayout chatLayout2) {
        layout = chatLayout;
        giftLayout = chatLayout2;
    }

    @Override
    public final void onItemClick(AdapterView arg0, View view, int index, long arg3) {

    }
}
