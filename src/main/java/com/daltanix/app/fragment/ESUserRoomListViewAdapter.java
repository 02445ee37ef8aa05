/*
 * Binds rows of room sections: each row shows a section name and icon above a grid of room cards.
 * mList holds one ArrayList of room items per row, and mCarCatalogList holds the ESPartRoomInfo
 * for the same position. Both lists must line up, and mCarCatalogList must be at least as long as
 * mList. Each bind makes a new ESUserRoomGridViewAdapter for the row's grid.
 */
package com.daltanix.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.objects.ESPartRoomInfo;

import java.util.ArrayList;

public class ESUserRoomListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList mList;
	/**
	 * This empty list is replaced by the constructor argument.
	 */
	private ArrayList mCarCatalogList = new ArrayList();

	public ESUserRoomListViewAdapter(ArrayList list, ArrayList carCatalogList, Context context) {
		mList = list;
		mContext = context;
		mCarCatalogList = carCatalogList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ArrayList getItem(int position) {
		return mList == null ? null : ((ArrayList) mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.tt_room_listview_item, null, false);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.es_square_text);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.es_square_image);
			viewHolder.gridView = (GridView) convertView
					.findViewById(R.id.listview_item_gridview);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			if (null != viewHolder.textView) {
				
				//从目录列表取分类名
				ESPartRoomInfo info = (ESPartRoomInfo) mCarCatalogList.get(position);
				
				viewHolder.textView.setText(info.getPartName());
				viewHolder.imageView.setImageResource(R.drawable.ttc_home_recommend);

			}

			if (null != viewHolder.gridView) {
				// The grid adapter expects each element of this row list to be a HashMap with a
				// "content" entry.
				ArrayList data = (ArrayList) mList.get(position);
				
				// A fresh adapter on each bind, even for a recycled row, so the grid always shows
				// the current row's rooms.
				ESUserRoomGridViewAdapter adapter = new ESUserRoomGridViewAdapter(mContext, data);
				viewHolder.gridView.setAdapter(adapter);
			}
		}

		return convertView;
	}

	class ViewHolder {
		GridView gridView;
		ImageView imageView;
		TextView textView;
	}
}
