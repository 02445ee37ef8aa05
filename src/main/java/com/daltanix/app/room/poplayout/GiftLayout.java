/*
 * Lazily builds a list view from its layout resource, backed by a GiftListView whose rows read
 * their names from getItemName and whose item clicks go to OnListViewClick. GiftAdapter creates
 * one per page and calls destroy when that page is torn down.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltanix.app.R;

public class GiftLayout {

    private View view;

    private Context context;
    private ListView listView;
    private int width;
    final GiftPagerAdapter pagerAdapter;

    public GiftLayout(GiftPagerAdapter pagerAdapter2, Context c) {
        pagerAdapter = pagerAdapter2;
        context = c;
    }

    public final void destroy() {
        if (listView != null)
            listView.setAdapter(null);
        // Dropping both references lets the next getView inflate a fresh view.
        listView = null;
        view = null;
    }

    public final Drawable getFontBg() {
        return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
    }

    public final String getItemName(int index) {
        return null;
    }

    /**
     * Returns the held view, inflating and keeping a new one when none exists yet.
     */
    public final View getView() {
        // When no view exists, the new one is inflated, wired up, kept and returned.
        View current = view;
        if (current == null) {
            view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_chat_to, null);
            listView = (ListView) view.findViewById(R.id.chat_list);
            // A positive width overrides the list's layout width; the cast requires the list's
            // parent to be a LinearLayout.
            if (width > 0) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) listView.getLayoutParams();
                param.width = width;
                listView.setLayoutParams(param);
            }
            // This layout serves both as the source of the row context and the source of the row
            // names.
            chatListView = new GiftListView(this, this);
            listView.setAdapter(chatListView);
            listView.setOnItemClickListener(new OnListViewClick(this, this));
            current = view;
        }
        view = current;
        return current;
    }

    private GiftListView chatListView;

}
