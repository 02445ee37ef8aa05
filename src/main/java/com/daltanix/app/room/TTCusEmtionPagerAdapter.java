/*
 * Splits an array of emotion names into GridView pages: type 0 uses 7 columns and 28 per page, and
 * any other type 5 columns and 15 per page. Each grid is built lazily with a TTEmoAdapter and
 * cached in giftGridArray, and taps reach the RoomBottom through appendEmoToEditText. The page
 * count does not come from the array; setCount must supply it.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;

import java.util.ArrayList;

class TTCusEmtionPagerAdapter extends PagerAdapter implements TTEmtionImplement {
	private int pages;
	private Context mContext;

	private String [] emoList;
	private ArrayList giftGridArray = new ArrayList();

	private int type;
	private RoomBottom roomBottom;
	private RoomImplement mRoomImplement;
	

	TTCusEmtionPagerAdapter(Context context, String [] words, RoomBottom rb, int t) {
		this.emoList = words;
		this.mContext = context;
		roomBottom = rb;
		type = t;
	}

public void appendEmoToEditText(int emoPosition, Bitmap bitmap) {
		roomBottom.appendEmoToEditText(emoPosition, bitmap);
	}

/**
 * Drops the cached grids and sets the page count back to 0.
 */
public final void destroy() {
		if (this.giftGridArray != null) {
			this.giftGridArray.clear();
		}
		pages = 0;
	}
	
	public final void destroyItem(View view, int position,
			Object object) {
	}

	public final int getCount() {
		return pages;
	}

	@Override
	public int getCustomEmtionCountInPage(int indexPage) {
		
		int ret = 0;
		if(type == 0)
		{
			int count;
			// Items left after the earlier pages, capped at the page size: with 40 names and type
			// 0, page 0 holds 28 and page 1 holds 12.
			if(emoList.length - indexPage * 28 >28)
				count = 28;
			else
				count = emoList.length - indexPage * 28;
			ret = count;
		}else{
			int count;
			if(emoList.length - indexPage * 15 >15)
				count = 15;
			else
				count = emoList.length - indexPage * 15;
			ret = count;
		}
		return ret;
	}

	public String getEmotionText(int id)
	{
		return emoList[id];
	}
	@Override
	public int getPageMax() {
		
		return type == 0 ? 28 : 15;
	}

	@Override
	public int getType() {
		
		return type;
	}

	public final Object instantiateItem(View container, int indexPage) {
		GridView gridView;
		// A cached grid is returned without being added to the container again, because
		// destroyItem never removes it.
		if ((this.giftGridArray != null)
				&& (indexPage < this.giftGridArray.size())) {
			gridView = (GridView) this.giftGridArray.get(indexPage);
		} else {
			gridView = (GridView) LayoutInflater.from(this.mContext)
					.inflate(R.layout.es_room_emotion_grid, null);
			
			if(type == 0)
				gridView.setNumColumns(7);
			else
			    gridView.setNumColumns(5);

			// mRoomImplement is read when the grid is built, so setRoomImplement has to be called
			// before a page is first shown.
			TTEmoAdapter adapter = new TTEmoAdapter(this.mContext, this,
					indexPage, this.emoList, mRoomImplement);
			gridView.setAdapter(adapter);
			((ViewPager) container).addView(gridView);
			this.giftGridArray.add(gridView);
			return gridView;

		}

		return gridView;
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void setCount(int count) {
		this.pages = count;
	}
	
	public void setRoomImplement(RoomImplement roomImplement){
		mRoomImplement = roomImplement;
	}

}
