/*
 * Pages the gift picker as grid views, each backed by its own GiftAdapter, with the page count set
 * from outside through setCount. Grids are cached in creation order and reused. The scroller,
 * store flag and selected holder kept here are shared by every page's adapter and click listener.
 */
package com.daltanix.app.room.poplayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.daltanix.app.R;

import java.util.ArrayList;

final class GiftPagerAdapter extends PagerAdapter {

    private ArrayList giftGridArray = new ArrayList();
    private int pages;
    GiftScroller giftScroller;
    boolean mBStoreGift;
    GiftHolder mSelGiftHolder;// 已经选择的礼物

    GiftPagerAdapter(GiftScroller giftScroller, boolean bStoreGift) {
        this.giftScroller = giftScroller;
        mBStoreGift = bStoreGift;
    }

    /**
     * Destroys each cached grid's adapter, then empties the cache and resets the count to zero.
     */
    public final void destroy() {
        if (giftGridArray != null) {
            for (GridView view : (ArrayList<GridView>) giftGridArray) {
                if (view.getAdapter() != null)
                    ((GiftAdapter) view.getAdapter()).destroy();
            }
            giftGridArray.clear();
        }
        pages = 0;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {

    }

    @Override
    public final int getCount() {
        return pages;
    }

    public GiftHolder getSelectHoder() {
        return mSelGiftHolder;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        GridView view;
        // A grid is created when the position is at or past the cache size; the cache index equals
        // the page position only if pages are first instantiated in increasing order.
        if (giftGridArray == null || position >= giftGridArray.size()) {
            view = (GridView) LayoutInflater.from(giftScroller.getChatroom()).inflate(
                    R.layout.es_room_pop_gift_grid, null);
            view.setAdapter(new GiftAdapter(this, giftScroller, position));
            ((ViewPager) container).addView(view);
            giftGridArray.add(view);
        } else {
            view = (GridView) giftGridArray.get(position);
        }

        return view;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public final void setCount(int count) {
        pages = count;
    }
}
