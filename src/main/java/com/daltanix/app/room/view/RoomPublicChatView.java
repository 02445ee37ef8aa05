/*
 * Holds the room's public message list: chat, gifts, arrivals, system notices, and event rows such
 * as kicks, rewards, silences, red packets, prizes, level changes, awards and egg results. init
 * builds a transparent ListView with a MessageAdapter and must run before any other call, since
 * both fields start null. Every add method fills one message object from its arguments, appends
 * it, notifies the adapter and selects the last row so the newest entry is in view. getListView
 * exposes the inner list, and clearScreen swaps in an empty message list.
 */
package com.daltanix.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.adapters.MessageAdapter;
import com.daltanix.app.room.message.ChatMessage;
import com.daltanix.app.room.message.GiftMessage;
import com.daltanix.app.room.message.SystemMessage;
import com.daltanix.app.room.message.TTBreakingeggMesage;
import com.daltanix.app.room.message.TTCAwardMessage;
import com.daltanix.app.room.message.TTKickSomeoneMessage;
import com.daltanix.app.room.message.TTLevelUpdataMessage;
import com.daltanix.app.room.message.TTRedPacketMessage;
import com.daltanix.app.room.message.TTRewardSomeoneMessage;
import com.daltanix.app.room.message.TTSilenceSomeoneMessage;
import com.daltanix.app.room.message.TTXCMVPrizeMessage;
import com.daltanix.app.room.message.UserInMessage;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomPublicChatView extends LinearLayout {
	private static final String TAG = RoomPublicChatView.class.getSimpleName();

	private ListView listView;
	private RoomImplement roomImplement;

	private MessageAdapter adapter;

	public RoomPublicChatView(Context context) {
		this(context, null);
	}

	public RoomPublicChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomPublicChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * user fills the sender side and suser the receiver side, each with id, nickname and guard.
	 * Neither is null-checked, so both must be non-null.
	 */
	public void addChatMessage(TTUserRoomInfo user, Boolean isRecord,
			TTUserRoomInfo suser, String message, boolean priv, String topImgUrl) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setFromId(user.getUserId());
		chatMessage.setFrom(user.getNickname());
		
		chatMessage.setSGuard(user.getGuard());
		
		chatMessage.setToId(suser.getUserId());
		chatMessage.setTo(suser.getNickname());
		
		chatMessage.setDGuard(suser.getGuard());
		
		chatMessage.setPrivate(priv);
		chatMessage.setRank(isRecord);
		chatMessage.setContent(message);
		chatMessage.setIconUrl(topImgUrl);
		this.adapter.addMessage(chatMessage);
		this.adapter.notifyDataSetChanged();
		// Selecting count minus one after the notify brings the newly appended row into view.
		this.listView.setSelection(this.adapter.getCount() - 1);

	}

	/**
	 * Unlike the private-chat version, this takes a separate iconUrl; topImgUrl still goes into
	 * the unit field.
	 */
	public void addGiftMessage(TTUserRoomInfo user, boolean isRecord,
			TTUserRoomInfo suser, ESGiftInfo giftInfo, int giftCount,
			String topImgUrl, String iconUrl) {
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
		message.setIconUrl(iconUrl);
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

	/**
	 * Carries the arrival's car info alongside the audience info, which the private-chat version
	 * does not.
	 */
	public void addUserInMessage(ESAudienceInfo audienceInfo, ESCarInfo carInfo) {
		UserInMessage message = new UserInMessage();
		message.setAudienceInfo(audienceInfo);
		message.setCarInfo(carInfo);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}

	public void clearScreen() {
		// A new empty list replaces the adapter's data, and notifying redraws the list as empty.
		this.adapter.setMessages(new ArrayList<>());
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null until init has run.
	 */
	public ListView getListView() {
		return this.listView;
	}

	public void destroy() {

	}

	/**
	 * Must be called once before any add or clearScreen call. Each call adds another ListView to
	 * this layout.
	 */
	public void init(RoomImplement roomImplement) {
		this.roomImplement = roomImplement;
		this.listView = new ListView(getContext());
		this.listView.setCacheColorHint(0);
		this.listView.setDivider(null);
		// The divider drawable is null, so this 5dp height gives blank spacing between rows.
		// Colour 0 for the cache hint and background keeps the list transparent.
		this.listView.setDividerHeight(CommonUtils.dip2px(getContext(), 5));
		this.listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		this.listView.setBackgroundColor(0);
		this.listView.setSelector(R.color.white);
		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setPadding(CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 5),CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 5));
		this.adapter = new MessageAdapter(getContext(), this.roomImplement);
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
	
	/**
	 * userId and nickname fill the acting side, while duserId and dnickname fill the target side
	 * through setDuserId and setDNickname.
	 */
	public void addKickMessage(int userId, String nickname, int duserId, String dnickname) {
		TTKickSomeoneMessage message = new TTKickSomeoneMessage();
		message.setUserId(userId);
		message.setNickName(nickname);
		message.setDuserId(duserId);
		message.setDNickname(dnickname);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * Same four identity fields as addKickMessage, plus the money amount stored on the message.
	 */
	public void addRewardMessage(int userId, String nickname, int duserId, String dnickname, int money) {
		TTRewardSomeoneMessage message = new TTRewardSomeoneMessage();
		message.setUserId(userId);
		message.setNickName(nickname);
		message.setDuserId(duserId);
		message.setDNickname(dnickname);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		message.setMoney(money);
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * Takes long ids, whereas the kick and reward methods take int ids.
	 */
	public void addSilenceMessage(long userId, String nickname, long duserId, String dnickname) {
		TTSilenceSomeoneMessage message = new TTSilenceSomeoneMessage();
		message.setUserId(userId);
		message.setNickName(nickname);
		message.setDuserId(duserId);
		message.setDNickname(dnickname);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * The sender and receiver info objects are stored whole, and money and winInfo go directly
	 * onto the message.
	 */
	public void addRedPacketMessage(TTUserInfo sendUserInfo,TTUserInfo rUserInfo,int money,String winInfo) {
		TTRedPacketMessage message = new TTRedPacketMessage();
		message.setSendUserInfo(sendUserInfo);
		message.setRUserInfo(rUserInfo);
		message.setMoney(money);
		message.setWinInfo(winInfo);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * A row is added only when obj has userId, nickName and money, checked in that order, and a
	 * missing key skips silently. A wrong value type (for example, non-numeric text under money)
	 * or a null obj throws inside the try, is caught, and also adds nothing.
	 */
	public void addXCMVPrizeMessage(JSONObject obj){
		try {
			TTXCMVPrizeMessage message = new TTXCMVPrizeMessage();
			if(obj.has("userId")){
				message.setUserId(obj.getInt("userId"));
				if (obj.has("nickName")) {
					message.setNickName(obj.getString("nickName"));
					if (obj.has("money")) {
						message.setMoney(obj.getInt("money"));
						this.adapter.addMessage(message);
						this.adapter.notifyDataSetChanged();
						this.listView.setSelection(this.adapter.getCount() - 1);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * nickname and userId identify the user, while anchor and level are passed through unchanged.
	 */
	public void addUserLevelMessage(int userId, String nickname, int anchor, int level) {
		TTLevelUpdataMessage message = new TTLevelUpdataMessage();
		message.setNickName(nickname);
		message.setUserId(userId);
		message.setAnchor(anchor);
		message.setLevel(level);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * rname becomes the award activity name, msg the content, and type is stored as the message
	 * count. awardType is kept separately from type.
	 */
	public void addAwardMessage(TTUserInfo userInfo,TTUserRoomInfo roomInfo,String rname,int type,String msg,int awardType) {
		TTCAwardMessage message = new TTCAwardMessage();
		message.setContent(msg);
		message.setAwardActivity(rname);
		message.setUserRoomInfo(roomInfo);
		message.setUserInfo(userInfo);
		message.setCount(type);
		message.setAwardType(awardType);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
	}
	
	/**
	 * Fills the user, gift id, name, image URL and win type from the arguments, then appends and
	 * scrolls like the other add methods.
	 */
	public void addBreakingEggMessage(int userId,String nickName,int giftId,String giftName,String winType,String giftUrl) {
		TTBreakingeggMesage message = new TTBreakingeggMesage();
		message.setUserId(userId);
		message.setNickName(nickName);
		message.setWintype(winType);
		message.setGiftId(giftId);
		message.setGiftName(giftName);
		message.setGiftUrl(giftUrl);
		this.adapter.addMessage(message);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.adapter.getCount() - 1);
		
	}
}
