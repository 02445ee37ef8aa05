/*
 * Lists the subscribed anchors who are live, each row showing a 128 portrait, nickname and online
 * count. Tapping a row enters that anchor's chat room.
 */
package com.daltanix.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 首页顶部面板：正在直播的订阅主播，点击进入房间
 */
public class TTHomeAnchorLiveAdapter extends ObjectListAdapter {
	private Context mContext;

	public TTHomeAnchorLiveAdapter(ArrayList list, Context context) {
		appendToList(list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent only when there is no row to recycle; reused rows get
			// every field, their tag and their listener set again.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_home_anchor_live_item, null);
		}
		TTUserRoomInfo info = (TTUserRoomInfo) mList.get(position);
		ImageLoader.getInstance().displayImage(info.getPortrait_128_url(),
				(ImageView) convertView.findViewById(R.id.tt_anchor_live_image), AppSettings.getInstance().getAvatarOptions());
		((TextView) convertView.findViewById(R.id.tt_anchor_live_name)).setText(info.getNickname());
		((TextView) convertView.findViewById(R.id.tt_anchor_live_num)).setText(String.valueOf(info.getOnlineNum()));
		// The click handler reads the room from the view's tag rather than from position, so each
		// bind must refresh the tag to match the item now shown.
		convertView.setTag(info);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.enterChatRoom((TTUserRoomInfo) v.getTag(), mContext, 0);
			}
		});
		return convertView;
	}
}
