/*
 * Supplies the preset red-packet choices for a list. The constructor copies a string array of
 * descriptions and a parallel int array of amounts from resources. Each row shows a description,
 * and one selected position, or -1 for none, is highlighted. Callers set the selection with
 * setSelectItem and then call notifyDataSetChanged so getView repaints. They read the chosen value
 * through getMoney or getMoneyDes.
 */
package com.daltanix.app.room;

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

public class TTRedPacketListAdapter extends BaseAdapter {
	private List mRedPacketDesList = new ArrayList();
	private List mRedPacketMoneyList = new ArrayList();
	/**
	 * -1 means no row is selected; getMoney maps it to an amount of 0.
	 */
	private int selectItem = -1;

	private Context mContext;

	class TTRedPacketHolder {
		public TextView catalogName;
	}

	/**
	 * Both resource arrays are read in order, so description i pairs with amount i. getCount
	 * follows the amount list while getView indexes the description list, so the two arrays must
	 * be the same length.
	 */
	public TTRedPacketListAdapter(Context context) {
		this.mContext = context;
		String[] descriptions = this.mContext.getResources().getStringArray(
				R.array.tt_red_packet_list);
		int descriptionCount = descriptions.length;
		for (int j = 0; j < descriptionCount; j++) {
			String str = descriptions[j];
			this.mRedPacketDesList.add(str);
		}

		int[] amounts = this.mContext.getResources().getIntArray(
				R.array.tt_red_packet_money);
		int amountCount = amounts.length;
		for (int m = 0; m < amountCount; m++) {
			int amount = amounts[m];
			this.mRedPacketMoneyList.add(Integer.valueOf(amount));
		}
	}

	@Override
	public int getCount() {
		return this.mRedPacketMoneyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position -1 returns 0, as in getMoney(getSelectItem()) before any click. Any other position
	 * must be a valid index into the amount list.
	 */
	public int getMoney(int position) {
		int i = 0;
		if (position == -1)
			return i;
		else
			return ((Integer) this.mRedPacketMoneyList.get(position)).intValue();
	}

	public String getMoneyDes(int position) {
		return (String) this.mRedPacketDesList.get(position);
	}

	public int getSelectItem() {
		return this.selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TTRedPacketHolder holder;
		// Rows are inflated once and their TextView is cached in a holder set as the tag. Recycled
		// rows reuse that holder, so the colours must be set on both branches below.
		if (convertView == null) {
			holder = new TTRedPacketHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.tt_redpacket_list_item, null);
			holder.catalogName = ((TextView) convertView
					.findViewById(R.id.tt_redpacket_text));
			convertView.setTag(holder);
		} else {
			holder = (TTRedPacketHolder) convertView.getTag();
		}
		holder.catalogName.setTag(Integer.valueOf(position));
		holder.catalogName
				.setText((CharSequence) this.mRedPacketDesList.get(position));
		// The selected row gets the highlight background with white text. Every other row is reset
		// to a white background and grey text, which clears any highlight left on a recycled row.
		if (position == this.selectItem) {
			holder.catalogName.setBackgroundColor(Color
					.parseColor("#ffe050e5"));
			holder.catalogName.setTextColor(Color
					.parseColor("#ffffff"));
		} else {
			holder.catalogName.setBackgroundColor(Color
					.parseColor("#ffffffff"));
			holder.catalogName.setTextColor(Color
					.parseColor("#ffd9d9d9"));
		}

		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
