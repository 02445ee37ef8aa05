/*
 * Serves a list of fragments to a ViewPager by position. The list is kept by reference, each
 * element must be a Fragment for the cast in getItem, and a null list reports zero pages.
 */
package com.daltanix.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页分类页面
 */
public class TTFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList fragmentsList;

	public TTFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList == null ? 0 : fragmentsList.size();
	}
}
