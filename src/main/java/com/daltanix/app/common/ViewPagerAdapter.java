/*
 * Serves a fixed list of prebuilt Views to a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that view as the page key, so isViewFromObject compares by
 * identity; destroyItem removes the view again by position. getCount is 0 for a null list, and
 * because the list is held by reference, changes to it need notifyDataSetChanged.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List views = new ArrayList();

	public ViewPagerAdapter(Context context, List list) {
		views = list;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = (View) views.get(position);

		((ViewPager) container).addView(view, 0);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
