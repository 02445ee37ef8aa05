/*
 * Shows each membership price entry as a row with its duration text and its price text. A new row
 * is inflated on every getView call, and the convertView argument is not used.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.TTPropPriceInfo;

import java.util.ArrayList;

public final class VipPriceAdapter extends ArrayAdapter {
	private Context context;
	private Activity activity;
	private ArrayList items = new ArrayList();

	public VipPriceAdapter(Context context, ArrayList items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		// The context must be an Activity, because its layout inflater builds every row; any other
		// context throws ClassCastException here.
		activity = (Activity) context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.es_shop_buy_vip_list_item, null);
		TextView dura = (TextView) view.findViewById(R.id.dura);
		TextView price = (TextView) view.findViewById(R.id.price);
		TTPropPriceInfo mem = (TTPropPriceInfo) items.get(position);
		String sb;
		// a validity period of -1 means the membership never expires
		if (mem.getPeriodOfValidity() != -1) {
			// For example, a validity of 3 fills the es_buy_vip_month format with 3.
			sb = String.format(context.getResources().getString(
					R.string.es_buy_vip_month), mem.getPeriodOfValidity());
		} else {
			sb = context.getResources().getString(R.string.es_vip_forever);
		}
		dura.setText(sb);
		// The price is formatted into the es_song_info_five string.
		price.setText(String.format(context.getResources().getString(
				R.string.es_song_info_five), mem.getPropPrice()));
		return view;
	}

}
