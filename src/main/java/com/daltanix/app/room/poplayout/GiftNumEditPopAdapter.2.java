package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

/**
 * Adapter over the es_send_gift_count_arr string array, one single-line row per entry.
 */
final class GiftNumEditPopAdapter extends BaseAdapter {
    private Context context;
    final GiftNumEditPopLayout layout;
    private int count;
    private String[] itemsStr;

    GiftNumEditPopAdapter(GiftNumEditPopLayout layout2, GiftNumEditPopLayout c,
            Context context) {
        layout = layout2;
        this.context = context;
        // The row count comes from this array, while the click handler maps positions through its
        // own table, so both must keep the same order and length.
        itemsStr = context.getResources().getStringArray(R.array.es_send_gift_count_arr);
        count = itemsStr.length;
    }

    final void destroy() {
        // After destroy the list reports zero rows, so getView is not asked for rows of the now
        // null array.
        count = 0;
        itemsStr = null;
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
        if (convertView == null) {
            TextView view = new TextView(context);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.LEFT);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                    Gravity.CENTER);
            // Fixed 25 dp row height overrides the FILL_PARENT height passed above.
            param.height = (int) (25 * StoragePaths.density);
            view.setPadding((int) (2 * StoragePaths.density), 0, (int) (2 * StoragePaths.density), 0);
            view.setLayoutParams(param);
            view.setMaxLines(1);
            view.setSingleLine();
            view.setText(itemsStr[index]);
            return view;
        } else {
            ((TextView) convertView).setText(itemsStr[index]);
            return convertView;
        }
    }

}
