/*
 * Passes the selected page index unchanged to owner.tabLayout.setTab, so page order and tab order
 * must match; selections made before tabLayout exists are dropped, and scroll callbacks do
 * nothing.
 */
package com.daltanix.app.account;

import android.support.v4.view.ViewPager;

/**
 * Keeps the shop's tabs in step with the page swiped to.
 */
class MemberPageChangeListener implements ViewPager.OnPageChangeListener {
	final ESMemberVIP owner;

	MemberPageChangeListener(ESMemberVIP owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		if (owner.tabLayout != null) {
			owner.tabLayout.setTab(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
