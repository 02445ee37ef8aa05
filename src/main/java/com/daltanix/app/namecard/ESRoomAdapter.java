/*
 * Turns a list of TTUserRoomInfo entries into rows showing avatar, nickname and actor and rich
 * level icons. A row is inflated once, its views are cached in an ESRecentlyWatchedViewHolder kept
 * as the row's tag, and the row is later reused through convertView. The owning
 * TTUserAttentionFragment supplies the layout inflater and reads entries back through getUserInfo
 * when a row is clicked.
 */
package com.daltanix.app.namecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

class ESRoomAdapter extends ObjectListAdapter {
	
	private final TTUserAttentionFragment fragment;
	
	ESRoomAdapter(TTUserAttentionFragment fragment) {
        this.fragment = fragment;
    }
	
	/**
	 * Casts the entry at index i to TTUserRoomInfo, so every item in the list must be of that
	 * type.
	 */
	public TTUserInfo getUserInfo(int i){
		TTUserRoomInfo object = (TTUserRoomInfo) mList.get(i);
		return object;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TTUserRoomInfo object = (TTUserRoomInfo) mList.get(position);
		ESRecentlyWatchedViewHolder viewHolder;
		// A new row hides its add-friend button and arrow once, at inflation; reused rows keep
		// that state.
		if (convertView == null) {
			viewHolder = new ESRecentlyWatchedViewHolder();
			convertView = fragment.layoutInflater.inflate(R.layout.es_search_item, null);
			viewHolder.headerView = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_hoster_name);
			viewHolder.actorView = (ImageView) convertView.findViewById(R.id.es_actor_level);
			viewHolder.richView = (ImageView) convertView.findViewById(R.id.es_rich_level);
			viewHolder.luckyIdView = (ImageView) convertView.findViewById(R.id.es_luckyid_icon);
			viewHolder.addFriendButton = (TextView) convertView.findViewById(R.id.add_friend);
			viewHolder.addFriendButton.setVisibility(View.GONE);
			ImageView mark = (ImageView) convertView.findViewById(R.id.es_arrow);
			mark.setVisibility(View.GONE);

		} else {
			// The holder comes from the tag set at the end of an earlier call for this same row.
			viewHolder = (ESRecentlyWatchedViewHolder) convertView.getTag();
		}

		// The nickname is written only when it is non-empty or the user id is non-zero; otherwise
		// the row's current text is left as it is.
		if (object.getNickname().length() != 0 || object.getUserId() != 0) {
			viewHolder.nickname.setText(object.getNickname());
		}

		ImageLoader.getInstance().displayImage(object.getPortrait_128_url(), viewHolder.headerView,AppSettings.getInstance().getAvatarOptions());
		viewHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(object.getActorLevel()));
		viewHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(object.getRichLevel()));
		
		// Tags the add-friend button with its entry so the entry can be read back from the button.
		viewHolder.addFriendButton.setTag(object);
		convertView.setTag(viewHolder);
		return convertView;
	}
	 
	protected static final int CHAT_ROOM = 2;	
}
