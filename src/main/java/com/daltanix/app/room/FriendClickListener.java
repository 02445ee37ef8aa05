/*
 * Shows a popup menu of actions for a room member and carries out the one chosen. onClick ignores
 * the current user and posts the member to a handler. The handler records the id and nickname in
 * shared fields, builds and positions a FriendMenuLayout and hands it to the room's popup. The
 * popup's list has five rows from FriendMenuListView, labelled by getItemName. Tapping a row opens
 * a name card, starts a private chat, opens the gift panel, or silences or kicks the member,
 * reading the same shared fields.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.room.poplayout.RoomPoperImplement;
import com.daltanix.app.utils.JSONUtils;

import java.util.ArrayList;

public class FriendClickListener  {

	 /**
	  * Menu row positions. Each value is both the list position and the switch case for that row's
	  * label and action, so changing one moves both.
	  */
	 final int USER_INFO = 0;
	 final int ACTION_CHATTO = 1;
	 final int ACTION_SENDGIFT = 2;
	 final int ACTION_NOSPEAK = 3;
	 final int ACTION_KICK = 4;
	 
	 /**
	  * The member the open menu refers to. Only the handler sets these, not onClick's parameters,
	  * and row labels and row clicks read them.
	  */
	 long userId;
	 String nickName;
	 
	 FriendMenuLayout menuLayout;
	 Context context;
	 RoomImplement chatRoom;
	 
	 Handler messageHandler = null;
	 
	 @SuppressLint("HandlerLeak")
	public FriendClickListener(final RoomImplement chatRoom,Context context) {
		this.chatRoom = chatRoom;
		this.context = context;
		// Handler() with no looper binds to the thread that builds this listener, so the menu is
		// created on that thread even when onClick is called from another thread.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FRIEND_CLICK) {
					ESAudienceInfo audienceInfo = (ESAudienceInfo) msg.obj;
					menuLayout = new FriendMenuLayout();
					
					// Places the menu above a 136dp bottom band, moving it up 30dp for each menu
					// row.
					int Y = StoragePaths.screenHeight - (int)(136*StoragePaths.density)
							- (int)(30*StoragePaths.density *new FriendMenuListView().getCount());
					
					// With screenHeight 1920 and density 3 this gives 1920 - 408 - 450 = 1062 px.
					// The row count comes from a fresh adapter, which always reports 5.
					menuLayout.setYLocation(Y);
					menuLayout.setXLocation(30);
					menuLayout.setWidth((int) (120 * StoragePaths.density));
					userId = audienceInfo.getUserId();
					nickName = audienceInfo.getNickname();
					// menuLayout must be stored before init, because the adapter's getView reads
					// row labels through this field.
					chatRoom.getRoomPoper().init(menuLayout, R.style.ESRoomPopupLoginAnimation);
					chatRoom.getRoomPoper().show();
					// Drops clicks that are still queued, so a burst of taps opens one menu for
					// the first member.
					removeMessages(FRIEND_CLICK);
				}
			}

		};
		
	}
	 
	 public final void onClick(long userId,String nickName) {
		 
		 if(userId == AppSettings.getInstance().getMeInfo().getUserId())
			 return;
		 
		 Message msg=messageHandler.obtainMessage();
		 msg.what=FRIEND_CLICK;
		 ESAudienceInfo clickFriend=new ESAudienceInfo();
		 clickFriend.setUserId(userId);
		 clickFriend.setNickname(nickName);
		 msg.obj=clickFriend;
		 messageHandler.sendMessage(msg);
     }
	 
	 /**
	  * Same value as ACTION_CHATTO, but used only as a message code, never as a row position.
	  */
	 final int FRIEND_CLICK = 1;
	
		 final class FriendMenuLayout implements RoomPoperImplement {

			 	private View view;
			 	private ListView listView;
		    	private FriendMenuListView menuListView;
		    	private ArrayList memArrayList;
		    	private int width;
		    	private int xLocation;
				private int yLocation;
		    	
		    	FriendMenuLayout(){
		    		// -1 marks a position not yet set. The handler sets both before showing the
		    		// menu.
		    		xLocation = -1;
					yLocation = -1;
		    		// destroy and unit call clear on this list in place, so whatever list
		    		// getRoomMem returns is emptied along with it.
		    		memArrayList = chatRoom.getRoomMem();
		    	}
		    	
		    	/**
		    	 * 销毁
		    	 */
			    public void destroy() {
					if (this.listView != null)
						this.listView.setAdapter(null);
					this.listView = null;
					if (this.memArrayList != null ) {
						this.memArrayList.clear();
						this.memArrayList = null;
					}
					this.menuListView = null;
				}

			    @Override
			    public Drawable getDrawable() {
			    	return context.getResources().getDrawable(R.drawable.es_room_friend_bg);
				}
				

			    public final String getItemName(int position) {
			    	String itemString = null;
					
					// Positions outside 0 to 4 reach default and give null. Row 0 shows the
					// member's nickname rather than a fixed label.
					switch (position) {
					case ACTION_CHATTO:
						itemString = context.getString(R.string.es_room_mem_list_chat_with);
						break;
					case ACTION_SENDGIFT:
						itemString = context.getString(R.string.es_room_mem_list_send_gift);
						break;
					case ACTION_NOSPEAK:
						itemString = context.getString(R.string.es_room_mem_list_no_speak);
						break;
					case ACTION_KICK:
						itemString = context.getString(R.string.es_room_mem_list_kick_out);
						break;
					case USER_INFO:
						itemString = nickName;
						break;
					  default:
						break;
					}
					
					return itemString;
				}
			    
				@Override
				public int getLocationX() {
					return xLocation;
				}

				@Override
				public int getLocationY() {
					return yLocation;
				}
				
				public int getMemCount(){
					return memArrayList.size();
				}

				@Override
				public int getStyle() {
					return R.style.ESRoomPopupColorAnimation;
				}

				@Override
				public final View getView() {
					// The view, its list and the click listener are built once and reused on later
					// calls.
					if (view == null) {
						view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_chat_to,
								null);
						listView = (ListView) view.findViewById(R.id.chat_list);
						// The handler sets this to 120dp, e.g. 360 px at density 3. The cast
						// requires the list's parent in the layout to be a LinearLayout.
						if (width > 0) {
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView
									.getLayoutParams();
							lp.width = width;
							listView.setLayoutParams(lp);
						}
						if (menuListView == null)
							menuListView = new FriendMenuListView();
						listView.setAdapter(menuListView);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
								ESAudienceInfo info = new ESAudienceInfo();
								info.setUserId(userId);
								info.setNickname(nickName);
								// arg2 is the row position, matched against the same constants
								// getItemName uses.
								switch (arg2) {
								case USER_INFO:
									
									TTUserInfo userInfo = new TTUserInfo();
									userInfo.setUserId(userId);
									userInfo.setNickname(nickName);
									Intent intent = new Intent();
									// Your own id opens TTMyNameCard with no extras. Anyone else's
									// card gets the member serialised to JSON under the key
									// userInfo.
									if (AppSettings.getInstance().isLoggedIn() && userInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
										intent.setClass(context, TTMyNameCard.class);
									} else {
										intent.setClass(context, TTOtherNameCard.class);
										Bundle bundle = new Bundle();
										
										bundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));

										intent.putExtras(bundle);
									}
									context.startActivity(intent);
									
									chatRoom.getRoomPoper().destroy();
									break;
								case ACTION_CHATTO:
									chatRoom.getRoomBottom().onChatTo(info);
									chatRoom.getRoomPoper().destroy();
									
									// Moves the bottom bar's message selection only when its
									// member list is non-empty.
									if (chatRoom.getRoomBottom().getMemArraySize() > 0)
										chatRoom.getRoomBottom().setSelMsgToIndex(
												chatRoom.getRoomBottom().getMemArraySize());
									break;
								case ACTION_SENDGIFT:	
									
									// The popup stays open here, and the recipient is set only
									// when appendAudience reports success.
									chatRoom.onGiftBtnClick(null);
									if(chatRoom.getRoomBottom().appendAudience(info))
										chatRoom.getGiftLayout().setSendTo(info.getNickname(),
												info.getUserId());		
									break;
								case ACTION_NOSPEAK:
									chatRoom.silenceSomeone(userId);
									chatRoom.getRoomPoper().destroy();
									break;
								case ACTION_KICK:
									chatRoom.kickSomeone(info);
									chatRoom.getRoomPoper().destroy();
									break;
								  default:
									break;
								}
							}
						});
					}
					return view;
				}

				@Override
				public int getWidth() {
					// Reports WRAP_CONTENT whatever width was set; the width field only sizes the
					// inner list.
					return ViewGroup.LayoutParams.WRAP_CONTENT;
				}

				@Override
				public void hide() {
					
				}
				public final void setWidth(int width) {
					this.width = width;
				}

				public void setXLocation(int x) {
					this.xLocation = x;
				}
	    		public void setYLocation(int y) {
					this.yLocation = y;
				}
	    		
				public void unit() {
					this.memArrayList.clear();
				}

			    
	    }
		
	    final class FriendMenuListView extends BaseAdapter {
	    	
	    	FriendMenuListView() {
			}

	    	@Override
			public final int getCount() {
				// Always five rows, one for each action constant from USER_INFO to ACTION_KICK.
				return 5;
			}

			@Override
			public final Object getItem(int arg0) {
				return null;
			}

			@Override
			public final long getItemId(int arg0) {
				return 0;
			}

			@Override
			public final View getView(int position, View view, ViewGroup group) {
				TextView textView;
				// New rows are 30dp tall, e.g. 60 px at density 2, with 5dp left padding. Recycled
				// rows only get new text.
				if (view == null) {
					textView = new TextView(context);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine(true);
					
					AbsListView.LayoutParams lp;
					lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
					textView.setPadding((int) (5 * StoragePaths.density), 0, 0, 0);
					lp.height = (int) (30 * StoragePaths.density);
					textView.setLayoutParams(lp);
					textView.setText(menuLayout.getItemName(position));
				}
				else {
					textView = (TextView) view;
					textView.setText(menuLayout.getItemName(position));
				}
				// Applied to every row after it is created, so this colour replaces the black set
				// above.
				textView.setTextColor(Color.parseColor("#fff03b85"));
				return textView;
			}

	    }
	    
	}
