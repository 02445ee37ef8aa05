/*
 * Contract for a ViewPager page indicator that receives page-change events itself. It can bind a
 * pager, optionally at a start page, jump to an item, take another listener, and refresh after
 * data changes.
 */
package com.daltanix.app.utils;

import android.support.v4.view.ViewPager;

public abstract interface TTPageIndicator extends ViewPager.OnPageChangeListener {
	public abstract void setViewPager(ViewPager viewPager);

	public abstract void setViewPager(ViewPager viewPager, int initialPosition);

	public abstract void setCurrentItem(int item);

	public abstract void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener);

	public abstract void notifyDataSetChanged();
}
