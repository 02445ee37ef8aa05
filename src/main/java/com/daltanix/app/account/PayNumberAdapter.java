/*
 * Backs a list of recharge amounts. Each row shows one item formatted through the rmb string, and
 * the row at selectedIndex gets the highlighted background and text color. Callers set the items
 * and the selection, then notify the adapter so the rows repaint.
 */
package com.daltanix.app.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.R;

import java.util.ArrayList;
import java.util.List;

public final class PayNumberAdapter extends BaseAdapter {

	private List items = new ArrayList();
	/**
	 * -1 means no selection: no row is highlighted and getSelectedValue returns -1.
	 */
	private int selectedIndex = -1;
	private Context context;

	public PayNumberAdapter(Context context) {
		this.context = context;
	}

	public int getSelectedValue() {
		if(selectedIndex < 0)
			return -1;
		
		// Items must be Integers: with items [10, 50, 100] and selectedIndex 1, this returns 50.
		// An index past the end of the list throws.
		return (Integer)items.get(selectedIndex);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setItems(List items) {
		// The caller's list itself is stored, so its later changes appear on the next redraw.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.es_fillmoney_number_item, null);

		TextView number = (TextView) view.findViewById(R.id.numberitem);
		number.setText(String.format(this.context.getString(R.string.rmb),
				String.valueOf(items.get(position))));

		if (position == selectedIndex) {
			view.setBackgroundResource(R.drawable.es_room_mem_menu_bg);
			number.setTextColor(Color.parseColor("#fff03b85"));
		} else {
			view.setBackgroundResource(R.drawable.es_room_mem_menu_bg_normal);
			number.setTextColor(Color.parseColor("#cc000000"));
		}

		return view;
	}
}
