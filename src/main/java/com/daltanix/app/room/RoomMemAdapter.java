/*
 * Backs the member list of a live room: it holds the members in an ordered list, renders one row
 * per member and, when the guest count is positive, one extra guest-count row after them. Tapping
 * a member row expands or collapses that row's action buttons. The list view's tag records which
 * row view is expanded, and that marker is the state shared by the item listener, the button
 * listener, getCurrentUserInfo and getView. The chat, gift, name card, silence, kick and
 * add-friend buttons find their member through that marker. The first five hand the member to the
 * room implementation or open a name card, and add-friend sends an HTTP request that ends in a
 * toast. Callers change the list through the add, remove and set methods and then refresh the list
 * view themselves, since nothing here calls notifyDataSetChanged.
 */
package com.daltanix.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.data.request.AddFriendRequest;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 直播间用户列表Adapter
 */
final class RoomMemAdapter extends BaseAdapter {
	
	/**
	 * Supplies the guard tab layout, whose tab tag getView checks when dimming offline members.
	 */
	private final RoomMemLayout			roomMemLayout;
	/**
	 * Receives kick, silence, chat and gift actions for a member.
	 */
	private RoomImplement mRoomImplement;

	/**
	 * Toggles a member row's action buttons so that at most one row is expanded at a time; only
	 * the first constructor argument is kept.
	 */
	final class RoomMemOnItemClickListener implements AdapterView.OnItemClickListener{

		final RoomMemAdapter adapter;
		
		RoomMemOnItemClickListener(RoomMemAdapter adapter, RoomMemAdapter roomMemAdapter, RoomMemLayout roommemlayout){
			this.adapter = adapter;
		}
		@Override
		public final void onItemClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			// The guest row sits at index memArray.size(), so a tap on it returns here and never
			// expands.
			if(pos < 0 || pos >= adapter.memArray.size())	{
				return;
			}
			
			ESAudienceInfo audience = (ESAudienceInfo) adapter.memArray.get(pos);
			// Taps on the user's own row do nothing, which matches getView hiding that row's
			// arrow.
			if(audience.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()){
				return;
			}
			
			// The arrow tag holds the row's current state (0 collapsed, 1 expanded); each tap
			// flips the layout, the arrow image and the tag together.
			RoomMemHolder roomMemHolder = (RoomMemHolder) view.getTag();
			int arrowStatus = (Integer) roomMemHolder.arrow_icon.getTag(); //0表示展开，1表示收起
			roomMemHolder.mem_action_layout.setVisibility((arrowStatus == 0) ? View.VISIBLE : View.GONE);
			roomMemHolder.arrow_icon.setImageResource((arrowStatus == 0) ? R.drawable.es_room_mem_arrow_pressed : R.drawable.es_room_mem_arrow_normal);
			roomMemHolder.arrow_icon.setTag((arrowStatus == 0) ? 1 : 0);
			
			// If another row was expanded, it is collapsed here before this view becomes the
			// marker. Tapping the same row twice skips this block and just toggles that row.
			View tagView = (View) adapter.listView.getTag();
			if(tagView != null && tagView != view){
				RoomMemHolder holder = (RoomMemHolder) tagView.getTag();
				holder.mem_action_layout.setVisibility(View.GONE);
				holder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
				holder.arrow_icon.setTag(0);
			}
			adapter.listView.setTag(view);
		}
		
	}
	
	/**
	 * One instance is shared by all action buttons of an inflated row; the integer tag on each
	 * button picks the action.
	 */
	final class OnclickListener implements View.OnClickListener {
		
		final RoomMemAdapter adapter;
		
		OnclickListener(RoomMemAdapter adapter, RoomMemAdapter roomMemAdapter){
			this.adapter = adapter;
		}

		@Override
		public final void onClick(View view) {
			
			// The member comes from the expanded-row marker, not from the row the button sits in,
			// so nothing happens when no row is expanded.
			ESAudienceInfo audience = adapter.getCurrentUserInfo();
			if(audience == null){
				return;
			}
			
			// A tag that is not an Integer ends the click before the cast below.
			if(view.getTag() != null && !(view.getTag() instanceof Integer)){
				return;
			}
			
			// The tag numbers are the ones set in getView: 1 chat, 2 gift, 6 name card, 7 silence,
			// 3 kick, 4 add friend. Any other number does nothing.
			int tag = (Integer) view.getTag();
			if(tag == 1) 		{
				adapter.onChatTo(audience);
			} else if(tag == 2) {
				adapter.onSendGift(audience);
			} else if(tag == 6) {
				adapter.onStartNameCardActivity(audience);
			} else if(tag == 7) {
				adapter.silenceSomeone(audience);
			} else if(tag == 3) {
				adapter.kickSomeone(audience);
			} else if(tag == 4) {
				addFriendRequest(audience);
			}
		}
		/**
		 * Sends a friend request from the user to the given member, then shows a toast that
		 * depends on the result tag.
		 */
		public void addFriendRequest(final ESAudienceInfo audience) {

			AddFriendRequest addFriendRequest = new AddFriendRequest();
			addFriendRequest.setFriendId(audience.getUserId());
			addFriendRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
			addFriendRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
	
			// The request carries the user's token and id as a JSON body and runs asynchronously;
			// the outcome arrives only in textLoaded.
			GalHttpRequest itemsReq = GalHttpRequest.requestWithURL(adapter.viewContext, addFriendRequest.getUrl());
			
			itemsReq.setPostJsonValueForKey(addFriendRequest.getPostJson());
			itemsReq.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
				
				@Override
				public void textLoaded(String requestContent) {

					// A body that is not valid JSON leaves jResult null and ends in the failure
					// toast.
					JSONObject jResult = null;
					try {
						jResult = new JSONObject(requestContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jResult != null) {
						// Tags 0 and 100701 both show the es_addfriended text, 100702 shows
						// es_addfriended_inlist, 301005 goes to CommonUtils.tokenChanged with no
						// toast, and any other tag shows the failure text.
						int revjo = ResponseHelper.getTag(jResult);
						if (revjo == 0) {
							CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended));
						} else if (revjo == 100701) {
							CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended));
						} else if (revjo == 100702) {
							CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_inlist));
						} else if (revjo == 301005) {
							CommonUtils.tokenChanged(adapter.viewContext, null);
						} else {
							CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_failed));
						}
					} else {
						CommonUtils.showToast(adapter.viewContext, adapter.viewContext.getString(R.string.es_addfriended_failed));
					}
				}
			});
		}
	}
	
	/**
	 * Used to inflate rows, read strings, show toasts and start activities;
	 * onStartNameCardActivity casts it to Activity.
	 */
	Context				viewContext;
	/**
	 * Its tag is the expanded-row marker: the row view whose action buttons are showing, or null.
	 */
	ListView            listView;
	
	/**
	 * Holds ESAudienceInfo entries in display order; row index pos maps straight to
	 * memArray.get(pos).
	 */
	ArrayList 			memArray;
	/**
	 * When above zero, getCount adds one guest row, which shows this number.
	 */
	private int 		guestCount;
	/**
	 * Only stored by setUserCount and returned by getUserCount; rendering does not use it.
	 */
	private int	 		userCount;
	
	/**
	 * A member whose user id equals this value gets an actor-level icon in the rich-level slot.
	 */
	private long        mRoomId;
	
	/**
	 * Starts with an empty member list; setRoomId should be called before rendering so the room-id
	 * comparison in getView has a value.
	 */
	RoomMemAdapter(RoomMemLayout roomMemLayout, ListView listView, Context viewContext, RoomImplement roomImplement){
		this.roomMemLayout = roomMemLayout;
		this.viewContext = viewContext;
		this.listView = listView;
		this.memArray = new ArrayList();
		this.mRoomImplement = roomImplement;
	}

	public final void setRoomId(long roomId)
	{
		this.mRoomId = roomId;
	}
	
	/**
	 * Returns false only when a member with the same user id is already present; otherwise it
	 * returns true, including when the index rule below adds nothing.
	 */
	public boolean addAudienceToArray(ESAudienceInfo a) {
		for (int i = 0; i < memArray.size(); i++) {
			if (((ESAudienceInfo)memArray.get(i)).getUserId() == a.getUserId()) {
				return false;
			}
		}
		// The member goes in at its sort index only while that index is at most the current size.
		// With 3 members, for example, indexes 0 to 3 insert and index 4 or above adds nothing.
		if(memArray.size() >= a.getSortIndex()){
			memArray.add(a.getSortIndex(), a);
		}
		return true;
	}
	
	/**
	 * Puts a guard (or manager) member at index, its guard (or manager) index, replacing any entry
	 * with the same user id. An index of -1 means the member is not one, and nothing changes. An
	 * index past the end appends the member instead.
	 */
	public void addGuardAudienceToArray(ESAudienceInfo a, int index) {
		if(a == null || index == -1){
			return;
		}
		// Drops any entry with the same user id first, so a member who moves to a guard slot is
		// not listed twice.
		for (int i = 0; i < memArray.size(); i++) {
			if (((ESAudienceInfo)memArray.get(i)).getUserId() == a.getUserId()) {
				memArray.remove(i);
			}
		}
		// With 5 entries, index 2 inserts at position 2 and index 7 appends at position 5.
		if(memArray.size() > index){
			memArray.add(index, a);
		}else {
			memArray.add(a);
		}
	}
	
	public int getAudienceCount() {
		return memArray==null ? 0 : memArray.size();
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it change the rows directly.
	 */
	public ArrayList getAudienceMem(){
		return memArray;
	}
	
	@Override
	public final int getCount() {
		//加1个Row用来显示游客
		return memArray.size() + (guestCount > 0 ? 1 : 0);
	}
	
	/**
	 * Finds the member of the expanded row by comparing the user id stored on that row with each
	 * entry's user id. Returns null when no row is expanded or no user id matches.
	 */
	public ESAudienceInfo getCurrentUserInfo() {
		
		ESAudienceInfo info = null;
		// The expanded row view's holder is its tag, and the holder's name tag holds the user id
		// set during binding.
		View view = (View) this.listView.getTag();
		if (view != null) {
			RoomMemHolder holder = (RoomMemHolder) view.getTag();
			Object user_id = holder.name.getTag();
			// The user id from the row is compared by equals with each entry's user id; the first
			// match is returned.
			for (int i = 0; i < memArray.size(); i++) {
				ESAudienceInfo audienceinfo = (ESAudienceInfo)memArray.get(i);
				if (user_id != null && user_id.equals(audienceinfo.getUserId())) {
					return (ESAudienceInfo)memArray.get(i);
				} 
			}
		}
		return info;
	}
	
	/**
	 * Always null; code that needs a member reads memArray by position instead.
	 */
	@Override
	public Object getItem(int pos) {
		return null;
	}
	
	@Override
	public final long getItemId(int pos) {
		return 0L;
	}
	
	public int getUserCount() {
		return userCount;
	}
	
	@Override
	public final View getView(int pos, View view, ViewGroup group) {
		
		RoomMemHolder holder;
		
		if(view == null){
			// A new row builds its holder once, tags each action button with its action number,
			// wires one shared listener and stores the holder as the row view's tag.
			holder = new RoomMemHolder(this);
			view = LayoutInflater.from(viewContext).inflate(R.layout.es_room_mem_item, null);
			
			holder.userView = view.findViewById(R.id.room_mem_userview);
			holder.loadMoreView = view.findViewById(R.id.room_mem_loadmoreview);
			holder.guestView = view.findViewById(R.id.room_mem_guestview);
			
			holder.name = (TextView)view.findViewById(R.id.name);
			
			OnclickListener listener = new OnclickListener(this, this);
			holder.avatarView = (ImageView)holder.userView.findViewById(R.id.avatar);
			holder.alvView = (ImageView)holder.userView.findViewById(R.id.a_lv);
			holder.name2 = (TextView)holder.guestView.findViewById(R.id.name);
			holder.qqvip_icon = (ImageView) holder.userView.findViewById(R.id.qqvip_icon);
			holder.rlvView = (ImageView)holder.userView.findViewById(R.id.r_lv);
			holder.vipiconView = (ImageView)holder.userView.findViewById(R.id.vip_icon);
			holder.chatView =  holder.userView.findViewById(R.id.chat_view);
			holder.giftView =  holder.userView.findViewById(R.id.gift_view);
			holder.userinfoView =  holder.userView.findViewById(R.id.user_info);
			holder.kickoutView =  holder.userView.findViewById(R.id.kick_friend);
			holder.shutupView =  holder.userView.findViewById(R.id.silence_friend);
			holder.mem_action_layout = holder.userView.findViewById(R.id.mem_action_layout);
			holder.platform_icon =  (ImageView)holder.userView.findViewById(R.id.platform_icon);
			holder.luck_icon = (ImageView) holder.userView.findViewById(R.id.lucky_image);
			holder.identity_icon = (ImageView)holder.userView.findViewById(R.id.identity_icon);
			holder.useridView =  (TextView)holder.userView.findViewById(R.id.userid);
			holder.arrow_icon = (ImageView) holder.userView.findViewById(R.id.arrow_icon);
			holder.guan_image = (ImageView) holder.userView.findViewById(R.id.guan_image);
			holder.tt_prizeimg = (ImageView) holder.userView.findViewById(R.id.tt_prizeimg);
			holder.tt_prizeimg_text = (TextView) holder.userView.findViewById(R.id.tt_prizeimg_text);
			
			holder.chatView.setTag(1);
			holder.giftView.setTag(2);
			holder.userinfoView.setTag(6);
			holder.kickoutView.setTag(3);
			holder.shutupView.setTag(7);
			holder.chatView.setOnClickListener(listener);
			holder.giftView.setOnClickListener(listener);
			holder.userinfoView.setOnClickListener(listener);
			holder.kickoutView.setOnClickListener(listener);
			holder.shutupView.setOnClickListener(listener);
			View addFriendView = holder.userView.findViewById(R.id.add_friend);
			addFriendView.setTag(4);
			addFriendView.setOnClickListener(listener);
			
			view.setTag(holder);
		}else{
			// A recycled row reuses its holder, listeners and action tags and is only rebound
			// below.
			holder = (RoomMemHolder)view.getTag();
		}
		
		// Index memArray.size() is the guest row, shown only when getCount added it. For example,
		// 3 members and 12 guests give 4 rows, and row 3 shows the es_guest text with 12.
		if(pos == memArray.size()){
			holder.name2.setText(viewContext.getString(R.string.es_guest, guestCount));
			holder.guestView.setVisibility(View.VISIBLE);
			holder.userView.setVisibility(View.GONE);
		} else if(pos < memArray.size()){
			holder.userView.setVisibility(View.VISIBLE);
			
			// The name view's tag gets the user id, which getCurrentUserInfo later uses to find
			// this member.
			ESAudienceInfo audienceInfo = (ESAudienceInfo) memArray.get(pos);
			holder.name.setText(audienceInfo.getNickname());
			holder.name.setTag(audienceInfo.getUserId());
			String AvatarUrl = audienceInfo.getPortrait_128_url();
			
			if (AppSettings.getInstance().getMeInfo().getUserId() == audienceInfo.getUserId()) {
				holder.arrow_icon.setVisibility(View.GONE);
			} else {
				holder.arrow_icon.setVisibility(View.VISIBLE);
			}
			
			// A null, empty or "undefined" URL shows the woman drawable for gender 0 and the man
			// drawable for any other gender.
			if(AvatarUrl == null || AvatarUrl.length() == 0 || AvatarUrl.equals("undefined")){
				if(audienceInfo.getGender()==0)
				{
					holder.avatarView.setImageResource(R.drawable.woman);
				}else
				{
					holder.avatarView.setImageResource(R.drawable.man);
				}
			} else {
				// A portrait already in the image loader's disk cache, with its file present, is
				// decoded straight from that file; otherwise the loader fetches and shows it
				// asynchronously.
				if(audienceInfo.getPortrait_128_url() != null && ImageLoader.getInstance().getDiskCache().get(audienceInfo.getPortrait_128_url()) != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(audienceInfo.getPortrait_128_url()).getPath())){
					holder.avatarView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(audienceInfo.getPortrait_128_url()).getPath()));
				} else {
					ImageLoader.getInstance().displayImage(audienceInfo.getPortrait_128_url(), holder.avatarView, AppSettings.getInstance().getAvatarOptions());
				}
			}
			
			int alevel = audienceInfo.getActorLevel();
			holder.alvView.setImageResource(CommonUtils.getActorLevelIcon(alevel));
			
			// A super VIP shows the senior VIP icon, a plain VIP the common one, and all others
			// hide this view.
			if(audienceInfo.isSuperVip()){
				holder.alvView.setImageResource(R.drawable.es_senior_vip_icon);
				holder.alvView.setVisibility(View.VISIBLE);
			}else if(audienceInfo.isVip()){
				holder.alvView.setImageResource(R.drawable.es_common_vip_icon);
				holder.alvView.setVisibility(View.VISIBLE);
			}else{
				holder.alvView.setVisibility(View.GONE);
			}
			// A lucky id above zero replaces the account text with that id in a pink colour;
			// otherwise the es_account text plus the user id is shown in grey.
			if(audienceInfo.getLuckyId() > 0 && holder.luck_icon != null) {
				holder.luck_icon.setVisibility(View.VISIBLE);
				holder.useridView.setText(String.valueOf(audienceInfo.getLuckyId()));
				holder.useridView.setTextColor(Color.parseColor("#fff03b85"));
			}else{
				holder.luck_icon.setVisibility(View.GONE);
				String userId = viewContext.getString(R.string.es_account) + String.valueOf(audienceInfo.getUserId());
				holder.useridView.setText(userId);
				holder.useridView.setTextColor(Color.parseColor("#ffa4a4a4"));
			}
			
			
			
			// Identities 2, 4 and 5 each show their own badge; any other identity hides it.
			if(audienceInfo.getIdentity() == 2){
				holder.guan_image.setVisibility(View.VISIBLE);
				holder.guan_image.setImageResource(R.drawable.tt_admin);
			}else if(audienceInfo.getIdentity() == 4){   //官方
				holder.guan_image.setVisibility(View.VISIBLE);
				holder.guan_image.setImageResource(R.drawable.tt_official);
			}else if(audienceInfo.getIdentity() == 5){   //代管
				holder.guan_image.setVisibility(View.VISIBLE);
				holder.guan_image.setImageResource(R.drawable.tt_dai);
			}else
			{
				holder.guan_image.setVisibility(View.GONE);
			}
			
			
			int rlevel = audienceInfo.getRichLevel();
			// Only the member whose user id equals the room id shows an actor-level icon here;
			// every other member shows a rich-level icon.
			if(audienceInfo.getUserId() == mRoomId){
				holder.rlvView.setImageResource(CommonUtils.getActorLevelIcon(audienceInfo.getActorLevel()));
			}else{
				holder.rlvView.setImageResource(CommonUtils.getRichLevelIcon(rlevel));
			}
			
			// Every rebind starts collapsed, which matches the arrow reset after this block.
			holder.mem_action_layout.setVisibility(View.GONE);
			if(audienceInfo.getPlatform() == 1){  //pc
				holder.platform_icon.setVisibility(View.GONE);
			}else if(audienceInfo.getPlatform() == 2){  //安卓
				holder.platform_icon.setVisibility(View.VISIBLE);
				holder.platform_icon.setImageResource(R.drawable.es_client_icon_android);
			}else if(audienceInfo.getPlatform() == 3){  //iphone
				holder.platform_icon.setVisibility(View.VISIBLE);
				holder.platform_icon.setImageResource(R.drawable.es_client_icon_iphone);
			}else if(audienceInfo.getPlatform() == 4){  //ipad
				holder.platform_icon.setVisibility(View.VISIBLE);
				holder.platform_icon.setImageResource(R.drawable.es_client_icon_ipad);
			}else {
				holder.platform_icon.setVisibility(View.GONE);
			}
			
			//管理员、官方、代管不显示平台图标
			if(audienceInfo.getIdentity() == 2){
				holder.platform_icon.setVisibility(View.GONE);
			}else if(audienceInfo.getIdentity() == 4){  //官方
				holder.platform_icon.setVisibility(View.GONE);
			}else if(audienceInfo.getIdentity() == 5){  //代管
				holder.platform_icon.setVisibility(View.GONE);
			
			}	
			
			// A prize URL needs more than one character to show; the URL is also stored as that
			// image view's tag.
			if(audienceInfo.getPrizeUrl()!=null && audienceInfo.getPrizeUrl().length()>1 && holder.tt_prizeimg != null)
			{
				holder.tt_prizeimg.setTag(audienceInfo.getPrizeUrl());
				holder.tt_prizeimg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(audienceInfo.getPrizeUrl(), holder.tt_prizeimg);
			}else
			{
				if(holder.tt_prizeimg != null){
				    holder.tt_prizeimg.setVisibility(View.GONE);
				}
			}
			
			if(audienceInfo.getIsGuard() == 1 )    //金守护
			{
				holder.qqvip_icon.setVisibility(View.VISIBLE);
				holder.qqvip_icon.setImageResource(R.drawable.ttc_room_protect_gold_mini);
			}else if(audienceInfo.getIsGuard() == 2)   //银守护
			{
				holder.qqvip_icon.setVisibility(View.VISIBLE);
				holder.qqvip_icon.setImageResource(R.drawable.ttc_room_protect_silver_mini);
			}else
			{
				holder.qqvip_icon.setVisibility(View.GONE);
			}
			
			//追加获奖信息
			if (audienceInfo.getPrizename()!=null && audienceInfo.getPrizename().length() > 0 && holder.tt_prizeimg_text != null)
			{
				holder.tt_prizeimg_text.setVisibility(View.VISIBLE);
				holder.tt_prizeimg_text.setText(audienceInfo.getPrizename());
			}else
			{
				if(holder.tt_prizeimg_text != null){
				    holder.tt_prizeimg_text.setVisibility(View.GONE);
				}
			}
			
			holder.guestView.setVisibility(View.GONE);
			
			
			// Offline members are drawn at half opacity only while the guard tab's tag is 0.
			if(roomMemLayout.getRoomGuardTabLayout().getTabTag() == 0 && audienceInfo.getIsOnline() == 0 ){
				view.setAlpha(0.5f);
			}
		}
		
		// Both row kinds end with a collapsed arrow (tag 0), which is the state onItemClick reads.
		holder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
		holder.arrow_icon.setTag(0);
		
		// The load-more view is hidden on every row.
		holder.loadMoreView.setVisibility(View.GONE);
		// Re-binding a row can put another member into a view that was expanded. Clearing the
		// expanded-row marker when it holds this view stops the action buttons from acting on
		// whoever the recycled view now shows.
		if(this.listView.getTag() == view){
			this.listView.setTag(null);
		}
		return view;
	}

	/**
	 * A null member or user id 0 is ignored; otherwise the room implementation performs the kick.
	 */
	public void kickSomeone(ESAudienceInfo audience) {
		if(audience == null || audience.getUserId() == 0)	{
			return;
		}
		mRoomImplement.kickSomeone(audience);
	}

	/**
	 * Hands the member to the room's bottom bar to start a chat.
	 */
	public void onChatTo(ESAudienceInfo audience) {
		mRoomImplement.getRoomBottom().onChatTo(audience);
	}

	/**
	 * Opens the gift panel first; the recipient is set only when the bottom bar accepts the
	 * member.
	 */
	public void onSendGift(ESAudienceInfo audience) {
		mRoomImplement.onGiftBtnClick(null);
		if( mRoomImplement.getRoomBottom().appendAudience(audience) ) {
			mRoomImplement.getGiftLayout().setSendTo(audience.getNickname(), audience.getUserId());
		}
	}
	
	/**
	 * The logged-in user's own card opens TTMyNameCard with no extras. Anyone else opens
	 * TTOtherNameCard with the member as JSON under "userInfo".
	 */
	public void onStartNameCardActivity(ESAudienceInfo audience) {
		Intent intent = new Intent();
		if(AppSettings.getInstance().isLoggedIn() && audience.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
			intent.setClass((Activity) viewContext, TTMyNameCard.class);
		}else {
			intent.setClass((Activity) viewContext, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			String userInfoJson = JSONUtils.ToJsonString(audience);
			bundle.putString("userInfo", userInfoJson);
			intent.putExtras(bundle);
		}
		viewContext.startActivity(intent);
	}
	
	/**
	 * Removes only the first entry with a matching user id and reports whether one was found.
	 */
	public boolean removeAudienceFromArray(ESAudienceInfo audience){
		
		for (int i = 0; i < memArray.size(); i++) {
			ESAudienceInfo a = (ESAudienceInfo)memArray.get(i);
			if (audience.getUserId() == a.getUserId()) {
				memArray.remove(i);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Copies the given members into the adapter's own list, so later changes to the argument do
	 * not change the rows.
	 */
	public void setAudienceMem(ArrayList arraylist) {
		memArray.clear();
		memArray.addAll(arraylist);
	}
	
	/**
	 * A count of 0 or less removes the guest row from getCount.
	 */
	public void setGuestCount(int count) {
		guestCount = count;
	}
	
	public void setUserCount(int count) {
		userCount = count;
	}
	
	/**
	 * Same guard as kickSomeone; only the user id goes to the room implementation.
	 */
	public void silenceSomeone(ESAudienceInfo audience) {
		if(audience == null || audience.getUserId() == 0)	{
			return;
		}
		mRoomImplement.silenceSomeone(audience.getUserId());
	}
	
	/**
	 * Caches one row's child views; stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	static class RoomMemHolder{
		
		final RoomMemAdapter adapter;
		ImageView arrow_icon;
		View chatView;
		View giftView;
		ImageView avatarView;
		ImageView alvView;
		ImageView guan_image;
		View guestView;
		TextView name;
		TextView name2;
		ImageView qqvip_icon;
		ImageView platform_icon;
		ImageView rlvView;
		ImageView luck_icon;
		ImageView identity_icon;
		View loadMoreView;
		View kickoutView;
		View userView;
		View userinfoView;
		ImageView vipiconView;
		View shutupView;
		View mem_action_layout;
		TextView useridView;
		
		ImageView tt_prizeimg;  //获奖图片
		TextView  tt_prizeimg_text;  //获奖文字
		
		RoomMemHolder(
				RoomMemAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
