/*
 * Holds the views of one member-list row so a recycled row can be rebound without repeated
 * findViewById calls. getView stores it as the row's tag, and the item click listener reads it
 * back to toggle that row's action panel and arrow.
 */
package com.daltanix.app.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GuardRoomMemHolder {
	final RoomGuardMemAdapter adapter;
	
	GuardRoomMemHolder(RoomGuardMemAdapter adapter) {
		this.adapter = adapter;
	}
	
	View userView;	
	ImageView avatarView;
	ImageView alvView;
	TextView name;
	TextView name2;
	ImageView rlvView;
	ImageView vipiconView;	
	View chatView;
	View giftView;
	View userinfoView;
	View kickoutView;
	View shutupView;
	View reportView;	
	View addfriendView;
	View mem_action_layout;
	View loadMoreView;
	View guestView;	
	TextView useridView;
	ImageView luck_icon;
	ImageView identity_icon;
	ImageView arrow_icon;
	ImageView platform_icon;
	ImageView qqvip_icon;
	ImageView guan_image;//身份标识
	ImageView tt_prizeimg;
	TextView tt_prizeimg_text;
}
