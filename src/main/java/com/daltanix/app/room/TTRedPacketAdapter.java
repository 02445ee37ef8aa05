/*
 * Shows the users who grabbed one red packet, one row per TTRedPacketInfo. setUserInfos replaces
 * the whole list, and getView fills each row with the avatar, nickname, prize text and grab time.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTRedPacketInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The users who grabbed one red packet (TTRedPacketDetailActivity), each a TTRedPacketInfo: who, what they got
 * (winInfo, otherwise the coins) and when.
 */
public class TTRedPacketAdapter extends ObjectListAdapter {
	/**
	 * Used to inflate rows; the constructor stores it and nothing else.
	 */
	private Context mContext;

	public TTRedPacketAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Clears the old entries before appending, so each call replaces the list rather than adding
	 * to it.
	 */
	public void setUserInfos(ArrayList userInfos) {
		mList.clear();
		appendToList(userInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, and only when the list has no row to recycle; a reused
			// row gets all its fields set again below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_red_packet_user_item, null);
		}
		TTRedPacketInfo info = (TTRedPacketInfo) mList.get(position);
		// The prize text is winInfo when it is non-empty, otherwise the coin count followed by 秀币;
		// a money of 50 with no winInfo shows "50秀币". The time uses kk, the 1 to 24 hour.
		ImageLoader.getInstance().displayImage(info.getIcon(), (ImageView) convertView.findViewById(R.id.avatar),
				AppSettings.getInstance().getImageOptions());
		((TextView) convertView.findViewById(R.id.tt_red_packet_nickname)).setText(info.getNickName());
		((TextView) convertView.findViewById(R.id.tt_red_packet_gold)).setText(info.getWinInfo() != null
				&& info.getWinInfo().length() > 0 ? info.getWinInfo() : info.getMoney() + "秀币");
		((TextView) convertView.findViewById(R.id.tt_red_packet_time)).setText(DateFormat.format("MM-dd kk:mm",
				info.getTime()));
		return convertView;
	}
}
