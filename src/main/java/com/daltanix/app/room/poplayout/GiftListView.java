/*
 * Supplies rows for GiftLayout's list as plain text views: single-line, centred, black and
 * ellipsized at the end, with names taken from the layout's getItemName.
 */
package com.daltanix.app.room.poplayout;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.common.StoragePaths;

final class GiftListView extends BaseAdapter {

    /**
     * Used only to reach the chatroom context when creating rows; names come from listLayout.
     */
    final GiftLayout layout;
    private GiftLayout listLayout;
    private int count;

    GiftListView(GiftLayout chatLayout, GiftLayout listLayout2) {
        layout = chatLayout;
        listLayout = listLayout2;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int arg0) {
        return null;
    }

    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup arg2) {
        // A recycled row is assumed to be the TextView built below and only gets its text
        // replaced.
        if (convertView == null) {
            TextView view = new TextView(layout.pagerAdapter.giftScroller.getChatroom());
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
            // A fixed row height of 30 dp replaces the fill-parent height; at density 2.0 this is
            // 60 px, and the 2 dp side padding becomes 4 px.
            param.height = (int) (30 * StoragePaths.density);
            view.setPadding((int) (2 * StoragePaths.density), 0, (int) (2 * StoragePaths.density), 0);
            view.setLayoutParams(param);
            view.setText(listLayout.getItemName(index));
            return view;
        } else {
            ((TextView) convertView).setText(listLayout.getItemName(index));
            return convertView;
        }
    }
}
