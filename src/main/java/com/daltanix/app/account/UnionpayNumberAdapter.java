/*
 * Array adapter for recharge amounts. It inflates a fresh row for each position, formats the item
 * with the rmb string and highlights the row at selectedIndex; other rows use the normal
 * background and es_custom_black text.
 */
package com.daltanix.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltanix.app.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public final class UnionpayNumberAdapter extends ArrayAdapter {

	private ArrayList items = new ArrayList();
	/**
	 * Starts at 0, so the first row is highlighted before any click.
	 */
	private int selectedIndex = 0;
	private Activity activity;
	private Context context;

	public UnionpayNumberAdapter(Context context, ArrayList list, ArrayList idxNumbers) {
		// Resource id 0 is passed because getView is overridden and inflates its own layout.
		super(context, 0, list);
		items = list;
		// The context must be an Activity, because its layout inflater is used; any other Context
		// makes this cast throw ClassCastException.
		this.activity = (Activity) context;
		this.context = context;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.es_fillmoney_number_item, null);

		TextView number = (TextView) view.findViewById(R.id.numberitem);
		number.setText(String.format(this.context.getString(R.string.rmb), String.valueOf(items.get(position))));

		if (position == selectedIndex) {
			view.setBackgroundResource(R.drawable.es_room_mem_menu_bg);
			number.setTextColor(Color.parseColor("#ffe050e5")); // purple
		} else {
			view.setBackgroundResource(R.drawable.es_room_mem_menu_bg_normal);
			number.setTextColor(context.getResources().getColor(R.color.es_custom_black));
		}

		return view;
	}
}
