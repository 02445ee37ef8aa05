/*
 * Holds a scrolling list of room messages (chat, gift, system and user-arrival rows) rendered by a
 * MessageAdapter. init builds the ListView and adapter and adds the list to this layout, so it
 * must come before anything else. Each add method builds one message object from its arguments,
 * appends it to the adapter, notifies it and jumps to the last row. clearScreen empties the list
 * by handing the adapter a new empty one.
 */
package com.daltanix.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.adapters.MessageAdapter;
import com.daltanix.app.room.message.ChatMessage;
import com.daltanix.app.room.message.GiftMessage;
import com.daltanix.app.room.message.SystemMessage;
import com.daltanix.app.room.message.UserInMessage;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

public class RoomPrivateChatView extends LinearLayout {
	private static final String TAG = RoomPrivateChatView.class.getSimpleName();

	private ListView listView;
	private RoomImplement mRoomImplement;

	private MessageAdapter adapter;

	public RoomPrivateChatView(Context context) {
		this(context, null);
	}

	public RoomPrivateChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomPrivateChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * user is the sending side (from fields) and suser the receiving side (to fields). Both are
	 * read without null checks for id, nickname and guard, so both must be non-null.
	 */
	public void addChatMessage(TTUserRoomInfo user,Boolean isRecord,TTUserRoomInfo suser, String message, boolean priv, String topImgUrl){
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setFromId(user.getUserId());
		chatMessage.setFrom(user.getNickname());
		chatMessage.setToId(suser.getUserId());
		chatMessage.setTo(suser.getNickname());
		chatMessage.setPrivate(priv);
		chatMessage.setRank(isRecord);
		chatMessage.setContent(message);
		chatMessage.setIconUrl(topImgUrl);
		
		chatMessage.setSGuard(user.getGuard());
		chatMessage.setDGuard(suser.getGuard());
		
		// Appending, notifying, then selecting the last row scrolls the list to the newest
		// message. Every add method ends with these same three steps.
		this.adapter.addMessage(chatMessage);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
		
	}

	/**
	 * No separate icon URL is taken here; topImgUrl is stored in the message's unit field and the
	 * content is left as a zero-length string.
	 */
	public void addGiftMessage(TTUserRoomInfo user,boolean isRecord,TTUserRoomInfo suser,ESGiftInfo giftInfo, int giftCount, String topImgUrl) {
		// add to message cache
		GiftMessage message = new GiftMessage();
		message.setFromId(user.getUserId());
		message.setFrom(user.getNickname());
		message.setToId(suser.getUserId());
		message.setTo(suser.getNickname());
		message.setRank(isRecord);
		message.setContent("");
		message.setGiftInfo(giftInfo);
		message.setCount(giftCount);
		message.setUnit(topImgUrl);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}

	public void addSystemMessage(String str) {
		SystemMessage message = new SystemMessage();
		message.setContent(str);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	public void addUserInMessage(ESAudienceInfo audienceInfo) {
		UserInMessage message = new UserInMessage();
		message.setAudienceInfo(audienceInfo);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}

	/**
	 * Replaces the adapter's list with a new empty one instead of clearing the old one.
	 */
	public void clearScreen() {
		this.adapter.setMessages(new ArrayList<>());
		this.adapter.notifyDataSetChanged();
	}

	public void destroy() {
		
	}

	/**
	 * Must run once before any add or clearScreen call, because listView and adapter stay null
	 * until here. Each call creates another ListView and adds it to this layout.
	 */
	public void init(RoomImplement roomImplement) {
		this.mRoomImplement = roomImplement;
		this.listView = new ListView(getContext());
		// A cache colour hint and background of 0 (fully transparent) let whatever lies behind
		// this view show through the list.
		this.listView.setCacheColorHint(0);
		this.listView.setDivider(null);
		// With the divider drawable removed, this 5dp height acts as blank spacing between rows.
		this.listView.setDividerHeight(CommonUtils.dip2px(getContext(), 5));
		this.listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Normal transcript mode auto-scrolls only when the last row is already in view. The
		// setSelection in each add method jumps to the end regardless.
		this.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		this.listView.setBackgroundColor(0);
		this.listView.setSelector(R.color.white);
		this.listView.setVerticalScrollBarEnabled(false);
		// Horizontal padding is 10dp and vertical padding is 5dp, each converted from dp to pixels
		// for the current screen.
		this.listView.setPadding(CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 5),CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 5));
		this.adapter = new MessageAdapter(getContext(), this.mRoomImplement);
		this.listView.setAdapter(adapter);
		// Jumps to the last row only if the adapter already reports rows at this point.
		if (this.listView.getCount() > 0) {
			this.listView.setSelection(this.listView.getCount() - 1);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(this.listView, layoutParams);
	}
}
