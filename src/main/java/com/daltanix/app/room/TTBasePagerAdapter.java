/*
 * Pager adapter over a fixed list whose entries are the page views themselves: a page's view is
 * added to the ViewPager at index 0 when it is created and removed when it is destroyed, so every
 * list entry must be a View.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TTBasePagerAdapter extends PagerAdapter {
	private Context mContext = null;
	private List mPageList = null;

	public TTBasePagerAdapter(Context context, List list) {
		this.mContext = context;
		this.mPageList = list;
	}

	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) mPageList.get(position));
	}

	public int getCount() {
		// A null list gives zero pages.
		if (mPageList != null) {
			return mPageList.size();
		}
		return 0;
	}

	public Object instantiateItem(View container, int position) {
		View pageView = (View) mPageList.get(position);
		((ViewPager) container).addView(pageView, 0);
		return pageView;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
