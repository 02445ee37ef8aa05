/*
 * Fills a grid of category names as plain centered TextViews, built in code with no layout file.
 * The row whose position equals selectItem is drawn in the highlight color.
 */
package com.daltanix.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.objects.TTCatalogInfo;

import java.util.ArrayList;

/**
 * 首页下拉的分类格子，选中项高亮
 */
public class TTMainMenuGrideAdapter extends ObjectListAdapter {
	private Context mContext;
	/**
	 * Starts at 0, so the first category is highlighted before any selection.
	 */
	private int selectItem = 0;

	public TTMainMenuGrideAdapter(Context context, ArrayList list) {
		mContext = context;
		appendToList(list);
	}

	public int getSelectItem() {
		return selectItem;
	}

	/**
	 * Only stores the index; the new highlight appears when rows are bound again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(15);
			// 10dp of vertical padding in pixels; at a density of 2.0 this gives 20 px.
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(0, pad, 0, pad);
		}
		textView.setText(((TTCatalogInfo) mList.get(position)).getCatalogName());
		// Set on every bind, because a recycled highlighted view would otherwise keep its color.
		textView.setTextColor(position == selectItem ? Color.rgb(224, 81, 229) : Color.rgb(0, 0, 0));
		return textView;
	}
}
