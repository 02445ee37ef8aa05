/*
 * A RelativeLayout that splits a gift list into pages of eight, shows them in a ViewPager through
 * GiftPagerAdapter, and keeps one ImageView dot per page in idxLayout. onFinishInflate creates
 * giftArray, finds the pager and the dot row, and installs GiftPageChangeListener, so it must run
 * before initView. initView copies the list, works out the page count, installs a fresh adapter
 * and rebuilds the dots through initPageViews. The listener then reads and writes curItem and
 * idxLayout as pages change. The selected gift info and id are kept here for other callers, and
 * destroy detaches the adapter and empties the list.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESGiftInfo;

import java.util.ArrayList;

/**
 * 礼物滚动控件，管理滚动时的分页效果
 */
public class GiftScroller extends RelativeLayout{
	/**
	 * 每页显示礼物的个数
	 */
	private final int COUNT_PAGE_MAX = 8;
	private Context context;
	/**
	 * 滚动处理
	 */
	private ViewPager viewPage;
	
	/**
	 * 页数选择指示图标
	 */
	LinearLayout idxLayout;
	
	/**
	 * 当前处于哪页
	 */
	private int curItem = 0;
	
	private GiftPagerAdapter giftPagerAdapter;
	
	/**
	 * 礼物信息列表
	 */
	private ArrayList giftArray;
	
	/**
	 * 当前选择的礼物信息
	 */
	private ESGiftInfo curGiftInfo;
	
	/**
	 * Stays -1 until setGiftSelected is called.
	 */
	private int giftIdBySelected = -1;
	
	public GiftScroller(Context context) {
		super(context);
	}
	
	public GiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 初始化滚动
	 * @param pageCount 根据礼物的数量/每页礼物的最多个数取得页数
	 */
	private void initPageViews(int pageCount) {
		// Reuses existing dots, then adds missing ones or removes extras from the end, so the row
		// ends with exactly pageCount dots. The first dot is marked selected unless there is only
		// one page, and curItem is reset to 0.
		int jcount = idxLayout.getChildCount();
		// 如果当前页数大于指示器的数量
		if (pageCount >= jcount) {
			for (int i=0; i<pageCount; i++) {
				// 如果当前页数>指示器数量，则新建指示器
				ImageView img = null;
				if (i>=jcount) {
					img = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// Gives 4dp on each side, converted with StoragePaths.density.
					params.setMargins((int)(4*StoragePaths.density), 0, (int)(4*StoragePaths.density), 0);
					img.setLayoutParams(params);
					idxLayout.addView(img);
				} else {
					img = (ImageView)idxLayout.getChildAt(i);
				}
				// 指示器
				if(i==0) {
					// With a single page the first dot gets no selected image: a newly created dot
					// shows nothing, and a reused one keeps its old image.
					if (i==0&&pageCount==1){
					}else{
						img.setImageResource(R.drawable.tt_gift_pop_idx_selected);
					}
					curItem = i;
				} else {
					img.setImageResource(R.drawable.tt_gift_pop_idx_normal);
				}
			}
		}else {// 如果当前页数小于指示器数量
			// Removes jcount - pageCount dots from the end, e.g. 5 dots and 2 pages removes 3. A
			// pageCount of 0 removes all of them.
			for (int i=jcount-pageCount; i>0; i--) 
				idxLayout.removeViewAt(idxLayout.getChildCount()-1);
			int kcount = idxLayout.getChildCount();
			for (int i=0; i<kcount; i++) {
				ImageView img = (ImageView)idxLayout.getChildAt(i);
				if(i==0) {
					if (pageCount!=1){
						img.setImageResource(R.drawable.tt_gift_pop_idx_selected);
					}
					curItem = 0;
				} else {
					img.setImageResource(R.drawable.tt_gift_pop_idx_normal);
				}
			}
		}
	}
	
	public final void destroy() {
		if (viewPage != null) {
			// The adapter is detached before it is destroyed, so the pager no longer asks it for
			// pages.
			viewPage.setAdapter(null);
			if (giftPagerAdapter != null)
				giftPagerAdapter.destroy();
			viewPage.removeAllViews();
		}
		if (giftArray != null) 
			giftArray.clear();
	}

	public Context getChatroom() {
		return this.context;
	}
	
	
	public final int getCurItem() {
		return this.curItem;
	}

	/**
	 * 获取礼物信息
	 * @param pageIndex 当前页码
	 * @param giftIndex 一页中每个礼物的下标
	 * @return
	 */
	public ESGiftInfo getGift(int pageIndex, int giftIndex) {
		// Uses the flat list index page * 8 + slot, e.g. page 2, slot 3 gives index 19.
		return (ESGiftInfo) giftArray.get(pageIndex * COUNT_PAGE_MAX + giftIndex);
	}

	/**
	 * 得到当前房间礼物
	 * 
	 * @return
	 */
	public ArrayList getGiftArray() {
		return giftArray;
	}

	/**
	 * 获取指定页上礼物的数量
	 * @param pageIndex 页码
	 * @return 礼物数量
	 */
	public int getGiftCountInPage(int pageIndex) {
		// Caps the remainder at 8, e.g. with 19 gifts page 0 gives 8 and page 2 gives 19 - 16 = 3.
		int count = giftArray.size() - pageIndex * COUNT_PAGE_MAX;
		return (count <= COUNT_PAGE_MAX ? count : COUNT_PAGE_MAX);
	}
	
	/**
	 * 根据礼物名字获取ESGiftInfo对象
	 * @param name
	 * @return
	 */
	public ESGiftInfo getGiftIdByName(String name) {
		ESGiftInfo giftInfo = null;
		// Linear scan that returns the first match. TextUtils.equals also matches a null name
		// against a null argument.
		for(int i=0;i<giftArray.size();i++){
			giftInfo = (ESGiftInfo) giftArray.get(i);
			if(TextUtils.equals(giftInfo.getGiftName(), name)) {
				return giftInfo;
			}
		}
		return null;
	}

	/**
	 * 获取当前选择的礼物信息
	 * @return
	 */
	public ESGiftInfo getSelctGifInfo() {
		return this.curGiftInfo;
	}

	public GiftHolder  getSelectHoder() {
		// Delegates to the current adapter, which initView creates only when the list is
		// non-empty.
		return giftPagerAdapter.getSelectHoder();
	}

	public int gettGiftSelected() {
		return giftIdBySelected;
	}

	/**
	 * 初始化礼物视图
	 * @param list 礼物列表
	 * @param adaptorMode 适配器模式， 参照GiftPagerAdapter
	 */
	public final void initView(ArrayList list, boolean adaptorMode) {
		// giftArray exists only after onFinishInflate, which must have run before initView.
		if (giftArray != null)
			giftArray.clear();
		giftArray.addAll(list);
		// Detaches the old adapter before the page count changes. For an empty list the pager
		// stays without an adapter and all dots are removed.
		viewPage.setAdapter(null);
		if (list.size()==0) {
			this.initPageViews(0);
		}
		
		int size = giftArray.size();
		if (size > 0) {
			int pageCount;
			
			// Rounds the page count up, e.g. 17 gifts gives 2 + 1 = 3 pages and 16 gifts gives 2.
			if (size % COUNT_PAGE_MAX != 0) {
				pageCount = size / COUNT_PAGE_MAX + 1;
			} else {
				pageCount = size / COUNT_PAGE_MAX;
			}
			
			giftPagerAdapter = new GiftPagerAdapter(this, adaptorMode);
			giftPagerAdapter.setCount(pageCount);
			viewPage.setAdapter(giftPagerAdapter);
			// Jumps to page 0 without animation, matching initPageViews resetting curItem to 0.
			viewPage.setCurrentItem(0, false);
			initPageViews(pageCount);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.giftArray = new ArrayList();
		this.viewPage = ((ViewPager)findViewById(R.id.scroller));
		this.idxLayout = ((LinearLayout)findViewById(R.id.idx_layout));
		// The scroller passes itself as both arguments of the listener.
		this.viewPage.setOnPageChangeListener(new GiftPageChangeListener(this, this));
	}
	
	public final void setCurItem(int curItem) {
		this.curItem = curItem;
	}
	

	/**
	 * 当前正选择的礼物Id
	 * @param giftIdselected
	 */
	public void setGiftSelected(int giftIdselected) {
		this.giftIdBySelected = giftIdselected;	
	}
	
	/**
	 * 设置当前选择的礼物信息

	 * @param curSelectESGiftInfo
	 */
	public void setSelctGifInfo(ESGiftInfo curSelectESGiftInfo) {
		this.curGiftInfo = curSelectESGiftInfo;
	}
}
