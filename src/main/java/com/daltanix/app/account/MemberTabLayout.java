/*
 * Two-tab header, today and week, that must be inflated inside an ESMemberVIP, because both
 * constructors cast the context to it. initTabs must run after the child views exist; it tags the
 * tabs 0 and 1 and selects tab 0. setTab recolours the previous and the new tab and moves the
 * activity's ViewPager to the same index.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanix.app.R;

/**
 *会员页面
 */
public class MemberTabLayout extends LinearLayout{
	
	private TextView todayTab;
	private TextView weekTab;
	/**
	 * -1 means no tab is selected yet, so the first setTab call has no previous tab to recolour.
	 */
	private int tabTag=-1;
	private ESMemberVIP memberActivity;

	public static int tabTodayIndex=0;
	public static int tabWeekIndex=1;
	public static int tabSpareA=0;
	public static int tabSpareB=0;
	
	
	public MemberTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		memberActivity=(ESMemberVIP) context;
	}

	public MemberTabLayout(Context context) {
		super(context);
		memberActivity=(ESMemberVIP) context;
	}

	public void initTabs(){
        todayTab=(TextView)findViewById(R.id.rank_tab_today);
        todayTab.setTag(0);
        weekTab=(TextView)findViewById(R.id.rank_tab_week);
        weekTab.setTag(1);
        
        setTab(0);
	}
	
	public int  getTabTag(){
		return tabTag;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * tag must be 0 or 1, because any other value leaves targetTabView null; repeating the current
	 * tag returns at once.
	 */
	public final void setTab(int tag){
		if (tabTag == tag) {
			return;
		}

		TextView originTabView = null;
		TextView targetTabView = null;
		switch (tabTag) {
		case 0:
			originTabView = todayTab;
			break;
		case 1:
			originTabView = weekTab;
			break;
		default:
			break;
		}

		switch (tag) {
		case 0:
			targetTabView = todayTab;
			break;
		case 1:
			targetTabView = weekTab;
			break;
		default:
			break;
		}

		// Going from 0 to 1, today turns #cc000000, week turns #ffe050e5 and the pager moves to
		// item 1; on the first call only the target is coloured.
		if (tabTag != -1) {
			originTabView.setTextColor(Color.parseColor("#cc000000"));
		}
		targetTabView.setTextColor(Color.parseColor("#ffe050e5"));
				
		// With no pager, the colours still change and tabTag is still updated.
		if(memberActivity.getViewPager() !=null){
			memberActivity.getViewPager().setCurrentItem(tag);
		}
		
		// Updated last, because both switches above must read the previous value.
		tabTag = tag;
	}
	

}
