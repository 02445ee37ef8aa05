/*
 * Backs a room member ListView: memArray holds ESAudienceInfo entries, and one extra trailing row
 * shows the guest count when guestCount is above zero. getView inflates one layout per row holding
 * both a member view and a guest view, caches its children in a GuardRoomMemHolder and tags the
 * action buttons with integers that OnclickListener reads. The ListView's own tag records the
 * expanded row: RoomMemOnItemClickListener sets it, every getView call clears it, and
 * getCurrentUserInfo maps it back to a member by nickname. Member actions go to RoomImplement for
 * chat and gifts, or start a name card activity.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

class RoomGuardMemAdapter extends BaseAdapter {
	
	/**
	 * Raw list of ESAudienceInfo; RoomMemOnItemClickListener reads it directly by list position.
	 */
	ArrayList memArray;
	/**
	 * Only its sign decides whether the guest row exists; the value itself is only printed in that
	 * row.
	 */
	private int guestCount;	
	/**
	 * Its tag doubles as the marker of the expanded row view, shared with both click listeners.
	 */
	ListView listView;	
	/**
	 * Cast to Activity when starting name cards and showing the login dialog, so it has to be an
	 * Activity.
	 */
	Context viewContext;
	private DisplayImageOptions options;
	/**
	 * Compared with each member's user ID in getView to pick the actor or rich level icon; stays 0
	 * until setRoomId is called.
	 */
	private int mRoomId;
	private final RoomMemLayout roomMemLayout;
	
	private RoomImplement mRoomImplement;
	public final void setRoomId(int roomId) {
		mRoomId = roomId;
	}
	
	RoomGuardMemAdapter(RoomMemLayout roomMemLayout, ListView listView, Context viewContext,RoomImplement roomImplement) {
		super();
		this.roomMemLayout = roomMemLayout;
		this.viewContext = viewContext;
		this.listView = listView;
		memArray = new ArrayList();
		// Registering here replaces any item click listener set on the ListView before this
		// adapter was built.
		this.listView.setOnItemClickListener(new RoomMemOnItemClickListener(this, this, roomMemLayout));
		
		// Avatar options: the man drawable is shown while loading and on failure, the bitmap is
		// decoded at exact size in ARGB_8888, and FadeInBitmapDisplayer(200) is applied as the display step.
		options 
         = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.man)
         .showImageOnFail(R.drawable.man)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.ARGB_8888)
         .displayer(new FadeInBitmapDisplayer(200))
         .build();		
		
		mRoomImplement = roomImplement;
	}
	
	/**
	 * Copies into the existing list rather than swapping the reference, so a list obtained from
	 * getAudienceMem stays live. It does not notify the ListView; the caller has to.
	 */
	public void setAudienceMem(ArrayList audienceMem) {
		memArray.clear();
		memArray.addAll(audienceMem);
	}
	
	/**
	 * Returns the adapter's own list, so changes made by the caller change the rows directly.
	 */
	public ArrayList getAudienceMem() {
		return memArray;
	}
	
	public void setGuestCount(int count) {
		this.guestCount = count;
	}
	
	/**
	 * Moves a member to its guard index and returns true; a null member or guard index -1 changes
	 * nothing and returns false. When the same user ID is already listed, the stored object takes
	 * the new guard index, is removed and is reinserted, so only the first match moves. Example:
	 * [A,B,C,D] with C at guard index 1 removes C to get [A,B,D], size 3 exceeds 1, giving
	 * [A,C,B,D]. A guard index at or beyond the shortened size appends instead.
	 */
	public boolean removeAudienceFromArray(ESAudienceInfo audienceInfo) {
		boolean added = false;
		if(audienceInfo != null && audienceInfo.getGuardIndex() != -1) {
			ESAudienceInfo standardInfo = audienceInfo;
			int guardIndex = standardInfo.getGuardIndex();
			int index = 0;
			for(; index < memArray.size(); index++) {
				ESAudienceInfo memAudienceInfo = (ESAudienceInfo) memArray.get(index);
				if(audienceInfo.getUserId() == memAudienceInfo.getUserId()) {
					standardInfo = memAudienceInfo;
					standardInfo.setGuardIndex(guardIndex);
					memArray.remove(index);
					break;
				}
			}
			
			if(memArray.size() > guardIndex) {
				memArray.add(guardIndex, standardInfo);
			}
			else {
				memArray.add(standardInfo);
			}			
			
			added = true;
		}
		
		return added;
	}
	
	/**
	 * Unlike removeAudienceFromArray, this removes entries with the same user ID and stores the
	 * passed object itself, not the listed one. Example: [A,B] with new X at guard index 5 finds
	 * no match, size 2 does not exceed 5, so X is appended as [A,B,X].
	 */
	public void addAudienceToArray(ESAudienceInfo audienceInfo) {
		if(audienceInfo != null && audienceInfo.getGuardIndex() != -1) {
			for(int index = 0; index < memArray.size(); index++) {
				ESAudienceInfo memAudienceInfo = (ESAudienceInfo) memArray.get(index);
				if(audienceInfo.getUserId() == memAudienceInfo.getUserId()) {
					memArray.remove(index);
				}
			}
			
			if(memArray.size() > audienceInfo.getGuardIndex()) {
				memArray.add(audienceInfo.getGuardIndex(), audienceInfo);
			}
			else {
				memArray.add(audienceInfo);
			}
		}
	}
	
	/**
	 * Counts members only, never the guest row that getCount adds.
	 */
	public int getAudienceCount() {
		return memArray == null ? 0 : memArray.size();
	}
	
	@Override
	public final int getCount() {
		// Example: 3 members and guestCount 12 give 4 rows; guestCount 0 gives 3.
		return memArray.size() + (guestCount > 0 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and ID 0; the item click listener reads memArray by position instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GuardRoomMemHolder guardRoomMemHolder = null;
		// A row is inflated once; all lookups, button tags and listeners are done here and the
		// holder is attached as the row tag for reuse.
		if (convertView == null) {
			guardRoomMemHolder = new GuardRoomMemHolder(this);
			convertView = LayoutInflater.from(viewContext).inflate(R.layout.es_room_mem_item, null);
			guardRoomMemHolder.userView = convertView.findViewById(R.id.room_mem_userview);
			guardRoomMemHolder.loadMoreView = convertView.findViewById(R.id.room_mem_loadmoreview);
			guardRoomMemHolder.guestView = convertView.findViewById(R.id.room_mem_guestview);
			guardRoomMemHolder.name = (TextView) convertView.findViewById(R.id.name);

			// One listener per inflated row, shared by its buttons; it keeps no row reference, so
			// the member is resolved from the ListView's tag when tapped.
			OnclickListener clickListener = new OnclickListener(this, this);
			
			guardRoomMemHolder.avatarView = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.avatar);
			guardRoomMemHolder.alvView = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.a_lv);
			// name2 is searched only inside guestView, while name is searched from the whole row.
			guardRoomMemHolder.name2 = (TextView)guardRoomMemHolder.guestView.findViewById(R.id.name);
			guardRoomMemHolder.rlvView =  (ImageView) guardRoomMemHolder.userView.findViewById(R.id.r_lv);
			guardRoomMemHolder.vipiconView = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.vip_icon);
			guardRoomMemHolder.chatView = guardRoomMemHolder.userView.findViewById(R.id.chat_view);
			guardRoomMemHolder.giftView = guardRoomMemHolder.userView.findViewById(R.id.gift_view);
			guardRoomMemHolder.userinfoView = guardRoomMemHolder.userView.findViewById(R.id.user_info);
			guardRoomMemHolder.addfriendView = guardRoomMemHolder.userView.findViewById(R.id.add_friend);
			guardRoomMemHolder.kickoutView = guardRoomMemHolder.userView.findViewById(R.id.kickout_view);
			guardRoomMemHolder.shutupView = guardRoomMemHolder.userView.findViewById(R.id.shutup_view);
			guardRoomMemHolder.reportView = guardRoomMemHolder.userView.findViewById(R.id.report_view);
			guardRoomMemHolder.mem_action_layout = guardRoomMemHolder.userView.findViewById(R.id.mem_action_layout);
			guardRoomMemHolder.platform_icon = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.platform_icon);
			guardRoomMemHolder.luck_icon = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.lucky_image);
			guardRoomMemHolder.identity_icon = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.identity_icon);
			guardRoomMemHolder.useridView = (TextView) guardRoomMemHolder.userView.findViewById(R.id.userid);
			guardRoomMemHolder.arrow_icon = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.arrow_icon);
			guardRoomMemHolder.qqvip_icon = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.qqvip_icon);
			
			guardRoomMemHolder.guan_image = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.guan_image);
			guardRoomMemHolder.tt_prizeimg = (ImageView) guardRoomMemHolder.userView.findViewById(R.id.tt_prizeimg);
			guardRoomMemHolder.tt_prizeimg_text = (TextView) guardRoomMemHolder.userView.findViewById(R.id.tt_prizeimg_text);
			
			
			// These integers are what OnclickListener branches on: 1 chat, 2 gift, 6 name card and
			// 7 add friend.
			guardRoomMemHolder.chatView.setTag(Integer.valueOf(1));
			guardRoomMemHolder.giftView.setTag(Integer.valueOf(2));
			guardRoomMemHolder.userinfoView.setTag(Integer.valueOf(6));
			
			guardRoomMemHolder.kickoutView.setTag(Integer.valueOf(3));
			guardRoomMemHolder.shutupView.setTag(Integer.valueOf(4));
			guardRoomMemHolder.reportView.setTag(Integer.valueOf(5));
			guardRoomMemHolder.addfriendView.setTag(Integer.valueOf(7));
			
			guardRoomMemHolder.addfriendView.setOnClickListener(clickListener);
			guardRoomMemHolder.chatView.setOnClickListener(clickListener);
			guardRoomMemHolder.giftView.setOnClickListener(clickListener);
			guardRoomMemHolder.userinfoView.setOnClickListener(clickListener);
			guardRoomMemHolder.kickoutView.setOnClickListener(clickListener);
			guardRoomMemHolder.shutupView.setOnClickListener(clickListener);
			guardRoomMemHolder.reportView.setOnClickListener(clickListener);
			convertView.setTag(guardRoomMemHolder);
		}
		else {
			guardRoomMemHolder = (GuardRoomMemHolder)convertView.getTag();
		}
		
		// Position equal to the member count is the guest row, which exists only when getCount
		// added it.
		if (position == memArray.size()) {
			guardRoomMemHolder.name2.setText(viewContext.getString(R.string.es_guest, Integer.valueOf(guestCount)));
			guardRoomMemHolder.guestView.setVisibility(View.VISIBLE);
			guardRoomMemHolder.userView.setVisibility(View.GONE);
		} 
		else if (position < memArray.size()) {			
			// Every view below gets both its shown and hidden state set because a recycled row
			// still carries the previous member's state.
			guardRoomMemHolder.userView.setVisibility(View.VISIBLE);			
			ESAudienceInfo audienceInfo = (ESAudienceInfo) memArray.get(position);
			guardRoomMemHolder.name.setText(audienceInfo.getNickname());
			String portraitUrl = audienceInfo.getPortrait_128_url();					
			// The user's own row shows no arrow, matching the item click listener, which ignores
			// taps on it.
			if(AppSettings.getInstance().getMeInfo().getUserId()==audienceInfo.getUserId()){
				guardRoomMemHolder.arrow_icon.setVisibility(View.GONE);
			}else{
				guardRoomMemHolder.arrow_icon.setVisibility(View.VISIBLE);
			}
					
			if(audienceInfo.getIsOnline() == 0) {	
				// lv_layout is looked up on each bind rather than cached in the holder; an online
				// value of 0 hides it.
				convertView.findViewById(R.id.lv_layout).setVisibility(View.GONE);
			}
			else {
				convertView.findViewById(R.id.lv_layout).setVisibility(View.VISIBLE);
			}			
			// A null, empty or literal "undefined" URL falls back to a gender drawable: gender 0
			// gets the woman image, any other value the man image.
			if (portraitUrl != null && portraitUrl.length() != 0 && !portraitUrl.equals("undefined")) {
				ImageLoader.getInstance().displayImage(audienceInfo.getPortrait_128_url(), guardRoomMemHolder.avatarView, options);
			}
			else {
				if(audienceInfo.getGender() == 0) {
					guardRoomMemHolder.avatarView.setImageResource(R.drawable.woman);
				}
				else {
					guardRoomMemHolder.avatarView.setImageResource(R.drawable.man);
				}
			}
			
			//守护
			if (audienceInfo.getIsGuard() == 1) {
				// Guard value 1 shows the gold badge, 2 the silver one; any other value hides it.
				guardRoomMemHolder.qqvip_icon.setVisibility(View.VISIBLE);
				guardRoomMemHolder.qqvip_icon.setImageResource(R.drawable.ttc_room_protect_gold_mini);
			} 
			else if (audienceInfo.getIsGuard() == 2) {
				guardRoomMemHolder.qqvip_icon.setVisibility(View.VISIBLE);
				guardRoomMemHolder.qqvip_icon.setImageResource(R.drawable.ttc_room_protect_silver_mini);
			} 
			else {
				guardRoomMemHolder.qqvip_icon.setVisibility(View.GONE);
			}
			
			guardRoomMemHolder.alvView.setImageResource(CommonUtils.getActorLevelIcon(audienceInfo.getActorLevel()));
			
			// The super VIP check comes first, so a member flagged as both gets the senior icon;
			// with neither flag the view is hidden.
			if (audienceInfo.isSuperVip()) {
				guardRoomMemHolder.alvView.setImageResource(R.drawable.es_senior_vip_icon);
				guardRoomMemHolder.alvView.setVisibility(View.VISIBLE);								
			} else if (audienceInfo.isVip()) {
				guardRoomMemHolder.alvView.setImageResource(R.drawable.es_common_vip_icon);
				guardRoomMemHolder.alvView.setVisibility(View.VISIBLE);				
			} else {
				guardRoomMemHolder.alvView.setVisibility(View.GONE);					
			}
			// 用户ID或幸运号
			if (audienceInfo.getLuckyId() > 0&&guardRoomMemHolder.luck_icon!=null) {
				// A lucky ID above 0 is shown as the number in one color; otherwise the es_account
				// text plus the user ID is shown in another.
				guardRoomMemHolder.luck_icon.setVisibility(View.VISIBLE);
				String luckyid = String.valueOf(audienceInfo.getLuckyId());
				guardRoomMemHolder.useridView.setText(luckyid);
				guardRoomMemHolder.useridView.setTextColor(Color.parseColor("#fff03b85"));
			} else {
				guardRoomMemHolder.luck_icon.setVisibility(View.GONE);
				String luckyid = viewContext.getString(R.string.es_account) + String.valueOf(audienceInfo.getUserId());
				guardRoomMemHolder.useridView.setText(luckyid);
				guardRoomMemHolder.useridView.setTextColor(Color.parseColor("#ffa4a4a4"));
			}
			
			
			//根据身份显示标识
			if(audienceInfo.getIdentity() == 2){
				// Identities 2, 4 and 5 each get their own badge; every other identity hides it.
				guardRoomMemHolder.guan_image.setVisibility(View.VISIBLE);
				guardRoomMemHolder.guan_image.setImageResource(R.drawable.tt_admin);
			}else if(audienceInfo.getIdentity() == 4){
				guardRoomMemHolder.guan_image.setVisibility(View.VISIBLE);
				guardRoomMemHolder.guan_image.setImageResource(R.drawable.tt_official);
			}else if(audienceInfo.getIdentity() == 5){
				guardRoomMemHolder.guan_image.setVisibility(View.VISIBLE);
				guardRoomMemHolder.guan_image.setImageResource(R.drawable.tt_dai);
			}else{
				guardRoomMemHolder.guan_image.setVisibility(View.GONE);
			}
			
			

			if (audienceInfo.getUserId() == mRoomId) {
				// When the member's user ID equals the room ID, this view shows the actor level
				// icon instead of the rich level icon.
				guardRoomMemHolder.rlvView.setImageResource(CommonUtils.getActorLevelIcon(audienceInfo.getActorLevel()));
			} else {
				guardRoomMemHolder.rlvView.setImageResource(CommonUtils.getRichLevelIcon(audienceInfo.getRichLevel()));
			}

			// The action panel starts collapsed on every bind; with the arrow reset further down,
			// a rebound row always appears closed.
			guardRoomMemHolder.mem_action_layout.setVisibility(View.GONE);

			// 2 -> android;3 -> iOS;4 -> ipad;
			if (audienceInfo.getPlatform() == 1) {
				// Platform 1 and any value outside 2 to 4 hide the icon.
				guardRoomMemHolder.platform_icon.setVisibility(View.GONE);
			} else if (audienceInfo.getPlatform() == 2) {
				guardRoomMemHolder.platform_icon.setVisibility(View.VISIBLE);
				guardRoomMemHolder.platform_icon.setImageResource(R.drawable.es_client_icon_android);
			} else if (audienceInfo.getPlatform() == 3) {
				guardRoomMemHolder.platform_icon.setVisibility(View.VISIBLE);
				guardRoomMemHolder.platform_icon.setImageResource(R.drawable.es_client_icon_iphone);
			} else if (audienceInfo.getPlatform() == 4) {
				guardRoomMemHolder.platform_icon.setVisibility(View.VISIBLE);
				guardRoomMemHolder.platform_icon.setImageResource(R.drawable.es_client_icon_ipad);
			} else {
				guardRoomMemHolder.platform_icon.setVisibility(View.GONE);
			}
			
			//这些身份不显示客户端图标
			if(audienceInfo.getIdentity() == 2){
				// This runs after the platform block so that identities 2, 4 and 5 override
				// whatever icon it chose.
				guardRoomMemHolder.platform_icon.setVisibility(View.GONE);
			}else if(audienceInfo.getIdentity() == 4){
				guardRoomMemHolder.platform_icon.setVisibility(View.GONE);
			}else if(audienceInfo.getIdentity() == 5){
				guardRoomMemHolder.platform_icon.setVisibility(View.GONE);
			}
			
			
			// A prize URL must be longer than one character; the null checks let the row bind when
			// the layout lacks the prize views.
			if(audienceInfo.getPrizeUrl()!=null&&audienceInfo.getPrizeUrl().length()>1&&guardRoomMemHolder.tt_prizeimg!=null){
				guardRoomMemHolder.tt_prizeimg.setTag(audienceInfo.getPrizeUrl());
				guardRoomMemHolder.tt_prizeimg.setVisibility(View.VISIBLE);
				// The URL is also kept as the image's tag for the row now showing it.
				ImageLoader.getInstance().displayImage(audienceInfo.getPrizeUrl(), guardRoomMemHolder.tt_prizeimg);
			}else{
				if(guardRoomMemHolder.tt_prizeimg!=null){
					guardRoomMemHolder.tt_prizeimg.setVisibility(View.GONE);
				}
			}
			
			
			if(audienceInfo.getPrizename()!=null&&audienceInfo.getPrizename().length()>0&&guardRoomMemHolder.tt_prizeimg_text!=null){
				guardRoomMemHolder.tt_prizeimg_text.setVisibility(View.VISIBLE);
				guardRoomMemHolder.tt_prizeimg_text.setText(audienceInfo.getPrizename());
			}else{
				if(guardRoomMemHolder.tt_prizeimg_text!=null){
					guardRoomMemHolder.tt_prizeimg_text.setVisibility(View.GONE);
				}
			}
			
			
			
			// Member rows hide the guest view that a recycled guest row may have left visible.
			guardRoomMemHolder.guestView.setVisibility(View.GONE);
		}
		
		// Runs for guest and member rows alike, resetting the arrow to collapsed, tag 0, which the
		// item click listener toggles from.
		guardRoomMemHolder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
		guardRoomMemHolder.arrow_icon.setTag(Integer.valueOf(0));
		guardRoomMemHolder.loadMoreView.setVisibility(View.GONE);
		// Clears the expanded-row marker on every bind, so getCurrentUserInfo returns null and
		// action buttons do nothing until a row is tapped again.
		listView.setTag(null);
		return convertView;
	}

	/**
	 * Finds the member of the expanded row by comparing nicknames by their text. Returns null if
	 * no row is expanded or nothing matches.
	 */
	public ESAudienceInfo getCurrentUserInfo() {
		ESAudienceInfo audienceInfo = null;		
		View memItemView = (View) listView.getTag();
		if (memItemView != null) {
			GuardRoomMemHolder guardRoomMemHolder = (GuardRoomMemHolder) memItemView.getTag();
			// The first nickname match wins, so with two members sharing a nickname the earlier
			// one in memArray is returned.
			String audienceNickname = guardRoomMemHolder.name.getText().toString();
			for(int i = 0; i < memArray.size(); i++) {
				if(audienceNickname.equals(((ESAudienceInfo)memArray.get(i)).getNickname())) {
					audienceInfo = (ESAudienceInfo)memArray.get(i);
					break;
				}
			}
		}
		
		return audienceInfo;
	}
	
	public void onStartNameCardActivity(ESAudienceInfo audienceInfo) {
		Intent intent = new Intent();
		// A logged-out user or another member's ID leads to TTOtherNameCard, which gets the member
		// as JSON under "userInfo"; TTMyNameCard gets no extras.
		if (AppSettings.getInstance().isLoggedIn()
				&& audienceInfo.getUserId() == AppSettings.getInstance()
						.getMeInfo().getUserId()) {
			intent.setClass((Activity) viewContext, TTMyNameCard.class);
		} else {
			intent.setClass((Activity) viewContext, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			bundle.putString("userInfo", JSONUtils.ToJsonString(audienceInfo));
			intent.putExtras(bundle);
		}
		viewContext.startActivity(intent);
	}
	
	public void onSendGift(ESAudienceInfo audienceInfo) {
		// Opens the gift panel first, then sets the recipient only when appendAudience returns
		// true.
		mRoomImplement.onGiftBtnClick(null);
		if(mRoomImplement.getRoomBottom().appendAudience(audienceInfo)) {
			mRoomImplement.getGiftLayout().setSendTo(audienceInfo.getNickname(), audienceInfo.getUserId());
		}
	}
	
	/**
	 * Hands the member to the room bottom bar, which handles the chat target.
	 */
	public void onChatTo(ESAudienceInfo audienceInfo) {
		mRoomImplement.getRoomBottom().onChatTo(audienceInfo);
	}

}
