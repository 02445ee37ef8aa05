/*
 * Serves a fixed list of already built views as the pages of a ViewPager. Each page is added to
 * the pager when it is instantiated and removed when it is destroyed, and the view itself serves
 * as the page key.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;


public class ViewPagerAdapter extends PagerAdapter {

	private List pages = null;

	private Context context;

	public ViewPagerAdapter(Context context, List pages) {
		this.context = context;
		this.pages = pages;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	public int getCount() {
		// A null list gives zero pages.
		return pages != null ? pages.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		View view = (View)pages.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return arg0==arg1;
	}


}
