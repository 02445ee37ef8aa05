/*
 * Pages a list of ESActivitiesInfo as poster images in a ViewPager; tapping a poster opens
 * ESActivitiesActivity for its item. All page views are built once in the constructor. An extra
 * page showing the last item is placed before the list and one showing the first item after it, so
 * n items give n + 2 pages, and a null or empty list gives none. instantiateItem and destroyItem
 * only add and remove these prebuilt views, and isViewFromObject matches a page by identity.
 */
package com.daltanix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.main.ESActivitiesActivity;
import com.daltanix.app.objects.ESActivitiesInfo;

import java.util.ArrayList;

public class TTActivitiesViewPageAdapter extends PagerAdapter{
	/**
	 * Prebuilt page views in display order. getCount, instantiateItem and destroyItem all index
	 * into this list by position.
	 */
	private ArrayList mViewList = new ArrayList();
	private ArrayList mActivitiesInfoList = new ArrayList();
	Context mContext;
	
	public TTActivitiesViewPageAdapter(Context context,ArrayList  mActivitiesList){
		mContext = context;
		if(null == mContext){
			// Falls back to the context kept in AppSettings when none is passed, since both
			// inflating views and starting activities need one.
			mContext = AppSettings.getInstance().getContext();
		}
		
		mActivitiesInfoList = mActivitiesList;
		initViewItemList();
	}
	
	private void addFirstPage(){
		if(null == mActivitiesInfoList  ||  mActivitiesInfoList.size() == 0){
			return;
		}
		
		if(mContext == null){
			return;
		}
		
		// The leading page repeats the last item. For example, items A, B, C become the pages C,
		// A, B, C, A, and getCount returns 5.
		ESActivitiesInfo Info =  (ESActivitiesInfo)mActivitiesInfoList.get(mActivitiesInfoList.size() - 1);
		
		View mFirstView = LayoutInflater.from(mContext).inflate(R.layout.poster, null);
    	if(null != mFirstView)
    	{
    		ImageView imagePic = (ImageView)mFirstView.findViewById(R.id.imageview_ad);
    		ImageLoader.getInstance().displayImage(Info.getTopMobileURLL(), imagePic, AppSettings.getInstance().getImageOptions());		
    		imagePic.setTag(Info);
    		imagePic.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent();
    				// The item is read back from the tapped view's tag, so the click opens
    				// whichever item was tagged on that image.
    				ESActivitiesInfo tt = (ESActivitiesInfo) v.getTag();
    				intent.setClass(mContext, ESActivitiesActivity.class);
    				Bundle bundle = new Bundle();
    				bundle.putSerializable("ESActivitiesInfo", tt);
    				intent.putExtras(bundle);
    				mContext.startActivity(intent);
    			}
    		});
    		mViewList.add(mFirstView);
    	}		
	}
	
	private void addLastPage(){
		if(null == mActivitiesInfoList  ||  mActivitiesInfoList.size() == 0){
			return;
		}
		
		if(mContext == null){
			return;
		}
		
		// The trailing page repeats the first item, mirroring addFirstPage.
		ESActivitiesInfo Info =  (ESActivitiesInfo)mActivitiesInfoList.get(0);
		
		View mLastView = LayoutInflater.from(mContext).inflate(R.layout.poster, null);
    	if(null != mLastView)
    	{
    		ImageView imagePic = (ImageView)mLastView.findViewById(R.id.imageview_ad);
    		ImageLoader.getInstance().displayImage(Info.getTopMobileURLL(), imagePic, AppSettings.getInstance().getImageOptions());		
    		imagePic.setTag(Info);
    		imagePic.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent();
    				ESActivitiesInfo tt = (ESActivitiesInfo) v.getTag();
    				intent.setClass(mContext, ESActivitiesActivity.class);
    				Bundle bundle = new Bundle();
    				bundle.putSerializable("ESActivitiesInfo", tt);
    				intent.putExtras(bundle);
    				mContext.startActivity(intent);
    			}
    		});
    		mViewList.add(mLastView);
    	}
	}
	
	private void initViewItemList(){
		// A fresh list is made before the pages are built, so pages are never appended to an
		// earlier set.
		mViewList = new ArrayList();
		setViewFromActivitiesList();
	}
	
	//销毁position
	 @Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		 ((ViewPager) container).removeView((View)mViewList.get(position));   
		
	}
	//获得size
	@Override
	public int getCount() 
	{
		return mViewList.size();
	}

	//初始化position
	 @Override
	public Object instantiateItem(View container, int position) 
	{
		((ViewPager) container).addView(((View)mViewList.get(position)));
		// Returns the view itself as the page key, which is why isViewFromObject compares by
		// identity.
		return  mViewList.get(position) ;
		 
	}
	/*
	 * eg.是否等同于
	 */
	@Override
	public boolean isViewFromObject(View view, Object other) 
	{
		return view == other;
	}
	
	/**
	 * The order of calls matters. addFirstPage runs before the loop and addLastPage after it, so
	 * positions 0 and n + 1 hold the repeated pages and positions 1 to n hold the items in list
	 * order.
	 */
	public void setViewFromActivitiesList()
	{
		if(null == mActivitiesInfoList  ||  mActivitiesInfoList.size() == 0){
			return;
		}
		
		addFirstPage();	
		
		for(int i = 0; i < mActivitiesInfoList.size(); i++)
		{
			ESActivitiesInfo  tt =  (ESActivitiesInfo)mActivitiesInfoList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.poster, null);
			ImageView imagePic = (ImageView)view.findViewById(R.id.imageview_ad);
			ImageLoader.getInstance().displayImage(tt.getTopMobileURLL(), imagePic, AppSettings.getInstance().getImageOptions());		
			imagePic.setTag(tt);
			imagePic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mContext != null){
					Intent intent = new Intent();
					ESActivitiesInfo tt = (ESActivitiesInfo) v.getTag();
					intent.setClass(mContext, ESActivitiesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ESActivitiesInfo", tt);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					}
				}
			});
			mViewList.add(view);
		}
		
		addLastPage();	
	}
}
