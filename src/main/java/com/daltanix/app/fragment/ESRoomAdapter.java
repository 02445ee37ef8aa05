/*
 * Builds each row of the dynamic-feed list. The item at the position is cast to ESDynamicInfo and
 * shown as an optional image, a "nickname：content" line, a publish time and a comment count. Rows
 * are recycled through a RoomViewHolder kept in the view's tag, and the inflater comes from the
 * owning TTDynamicFragment.
 */
package com.daltanix.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESDynamicInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

class ESRoomAdapter extends ObjectListAdapter {
	/**
	 * Owning fragment; its layoutInflater is used to inflate each new row.
	 */
	final TTDynamicFragment fragment;

	ESRoomAdapter(TTDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ESDynamicInfo item = (ESDynamicInfo) mList.get(position);
		RoomViewHolder viewHolder;
		if (rowView == null) {
			rowView = fragment.layoutInflater.inflate(R.layout.es_dynamic_item,
					null);
			viewHolder = new RoomViewHolder();
			viewHolder.message = (TextView) rowView
					.findViewById(R.id.es_dynamic_message);
			viewHolder.icon = (ImageView) rowView
					.findViewById(R.id.es_namecard_dynamic_image);
			viewHolder.count = (TextView) rowView
					.findViewById(R.id.es_dynamic_count);
			viewHolder.time = (TextView) rowView
					.findViewById(R.id.es_dynamic_time);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (RoomViewHolder) rowView.getTag();
		}

		// A recycled row may have shown an image before, so visibility is set on both branches.
		// The icon tag records the URL being loaded.
		if (item.getPathPrefix() == null) {
			viewHolder.icon.setVisibility(View.GONE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setTag(item.getPathPrefix());
			ImageLoader.getInstance().displayImage(item.getPathPrefix(),
					viewHolder.icon,
					AppSettings.getInstance().getImageOptions());
		}
		viewHolder.message.setText(String.format("%s：%s", item.getNickname(),
				item.getContent()));
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
		String dateTime = dateFormat.format(new Date(item.getPublishedTime()));
		viewHolder.time.setText(dateTime);
		// String.valueOf is needed here: setText with a bare int would be read as a string
		// resource id.
		viewHolder.count.setText(String.valueOf(item.getCommentCount()));

		return rowView;
	}
}
