/*
 * List adapter that turns each entry of a string array into a single-line black TextView row. The
 * constructor overload decides which array is loaded. The row count is cached at construction, and
 * destroy zeroes it so the list reports no rows.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

/**
 * Adapter showing the count labels from a string-array resource: es_lucky_draw_count_arr for
 * ESLuckyNumEditPopLayout, es_send_gift_count_arr for GiftNumEditPopLayout.
 */
final class GiftNumEditPopAdapter extends BaseAdapter {
	private int count;
	private String[] itemsStr;
	private Context context;
	final GiftNumEditPopLayout layout;
	GiftNumEditPopAdapter(ESLuckyNumEditPopLayout owner,
			ESLuckyNumEditPopLayout giftNumEditPopLayout, Context context) {
		// The lucky-draw variant keeps no layout reference, so layout is null for this overload.
		layout = null;
		this.context = context;
		this.itemsStr = context.getResources().getStringArray(R.array.es_lucky_draw_count_arr);
		count = this.itemsStr.length;
	}

	GiftNumEditPopAdapter(GiftNumEditPopLayout layout2, GiftNumEditPopLayout c,
			Context context) {
		layout = layout2;
		this.context = context;
		itemsStr = context.getResources().getStringArray(R.array.es_send_gift_count_arr);
		count = itemsStr.length;
	}
    
	final void destroy(){
		// Setting count to 0 with itemsStr makes getView unreachable, because the list asks for no
		// rows and never indexes the cleared array.
		count = 0;
		itemsStr = null;
	}
    
	@Override
	public final int getCount(){
		return count;
	}
	
	@Override
	public final Object getItem(int position){
		// No item object or id is provided, so click handlers must work from the position alone.
		return null;
	}
	
	@Override
	public final long getItemId(int position){
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup view){
		// Recycled views are assumed to be TextViews created by this method, and only their text
		// is replaced.
		if (convertView == null){
			TextView textView = new TextView(context);
			textView.setTextColor(0xff000000); // 黑色
			textView.setGravity(Gravity.LEFT);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			// Rows are 25dp high with 15dp left and 2dp right padding; at density 3 that is 75px
			// high with 45px and 6px padding.
			params.height = (int)(25 * StoragePaths.density);
			textView.setPadding((int)(15 * StoragePaths.density), 0, (int)(2 * StoragePaths.density), 0);
			textView.setLayoutParams(params);
			textView.setMaxLines(1);
			textView.setSingleLine();
			textView.setText(itemsStr[position]);
			return textView;
		}else{
			((TextView)convertView).setText(itemsStr[position]);
			return convertView;
		}	
	}
}
