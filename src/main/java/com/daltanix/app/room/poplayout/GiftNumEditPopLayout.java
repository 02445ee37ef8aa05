/*
 * Supplies the popup for picking how many gifts to send: background, position, animation style,
 * wrap-content width and a lazily inflated list backed by GiftNumEditPopAdapter. Item clicks go to
 * GiftNumListItemOnClick, which reads this layout's package-private view and roomGiftPop. destroy
 * releases the list adapter and the view, so a later getView inflates again.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

public class GiftNumEditPopLayout implements RoomPoperImplement {

    /**
     * Null before the first getView and after destroy, in which case the click listener ignores
     * clicks.
     */
    View view;
    private Context context;
    RoomGiftPop roomGiftPop;

    public GiftNumEditPopLayout(RoomGiftPop pop, Context c) {
        context = c;
        roomGiftPop = pop;
    }

    public final void destroy() {
        if (listView != null)
            listView.setAdapter(null);
        listView = null;
        if (viewAdapter != null)
            viewAdapter.destroy();
        viewAdapter = null;
        view = null;
    }

    @Override
    public final Drawable getDrawable() {
        return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
    }

    @Override
    public final int getLocationX() {
        // 15 dp from the left edge, for example 45 px at density 3.
        return (int) (15 * StoragePaths.density);
    }

    @Override
    public final int getLocationY() {
        // 220 dp above the screen bottom; with a 1920 px screen at density 3 this is 1920 - 660 =
        // 1260.
        return (int) (StoragePaths.screenHeight - 220 * StoragePaths.density);
    }

    @Override
    public final int getStyle() {
        return R.style.ESRoomPopupColorAnimation;
    }

    /**
     * Only the call that creates the view returns it; later calls return null.
     */
    @Override
    public final View getView() {
        View created = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_gift_send_num, null);
            listView = (ListView) view.findViewById(R.id.num_list);
            viewAdapter = new GiftNumEditPopAdapter(this, this, context);
            listView.setAdapter(viewAdapter);
            listView.setOnItemClickListener(new GiftNumListItemOnClick(this, this));
            created = view;
        }
        return created;
    }

    @Override
    public final int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private ListView listView;
    private GiftNumEditPopAdapter viewAdapter;

    @Override
    public final void hide() {

    }

}
