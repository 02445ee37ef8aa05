/*
 * Keeps GiftScroller's row of page-indicator dots in step with its ViewPager. When a new page is
 * selected, it moves the selected drawable from the previously current dot to the new one and
 * stores the new page as the scroller's current item. Scroll-progress and scroll-state events are
 * ignored.
 */
package com.daltanix.app.room.poplayout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.daltanix.app.R;

/**
 * 礼物滚动控件的页面变化监听类
 */
final class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
	final GiftScroller outer;
	GiftScroller scroller;
	
	/**
	 * 礼物滚动控件
	 * @param giftScroller
	 * @param scroller
	 */
	public GiftPageChangeListener(GiftScroller giftScroller, GiftScroller scroller) {
		outer = giftScroller;
		this.scroller = scroller;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// curItem is the page last marked by this listener or reset to 0 by initPageViews, so
		// selecting the page already marked changes nothing.
		int curItem = this.scroller.getCurItem();
		// 如果希望显示的页和当前页不同
		if (position == curItem)
			return;
		
		int count = outer.idxLayout.getChildCount();
		// 如果当前页数大于指示器数量或者当前指示器数量小于当前数量
		if ((position>=count)||(curItem>=count))
			return;
		
		ImageView locImageView = (ImageView)outer.idxLayout.getChildAt(curItem);
		ImageView curImageView = (ImageView)outer.idxLayout.getChildAt(position);
		locImageView.setImageResource(R.drawable.tt_gift_pop_idx_normal);
		curImageView.setImageResource(R.drawable.tt_gift_pop_idx_selected);
		// Recorded only after the swap, so the next selection knows which dot to clear.
		this.scroller.setCurItem(position);
	}
}
