/*
 * Turns a capped list of room messages into list rows, each showing one TextView whose text is a
 * styled, partly clickable span string. getView picks or inflates a row layout through
 * createViewByMessage, then switches on the same message type to one handler. That handler casts
 * the message to its concrete class and builds a SpannableStringBuilder of time, nicknames, badges
 * and inline images. Tappable nickname spans hand a user id and nickname to a new
 * FriendClickListener built from the shared context and roomImplement. Messages come in through
 * addMessage or setMessages and show only after refresh triggers notifyDataSetChanged.
 */
package com.daltanix.app.room.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.EmojiResources;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.objects.ESCarInfo;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.FriendClickListener;
import com.daltanix.app.room.message.ChatMessage;
import com.daltanix.app.room.message.GiftMessage;
import com.daltanix.app.room.message.Message;
import com.daltanix.app.room.message.TTBreakingeggMesage;
import com.daltanix.app.room.message.TTCAwardMessage;
import com.daltanix.app.room.message.TTKickSomeoneMessage;
import com.daltanix.app.room.message.TTLevelUpdataMessage;
import com.daltanix.app.room.message.TTRedPacketMessage;
import com.daltanix.app.room.message.TTRewardSomeoneMessage;
import com.daltanix.app.room.message.TTSilenceSomeoneMessage;
import com.daltanix.app.room.message.TTXCMVPrizeMessage;
import com.daltanix.app.room.message.UrlUtils;
import com.daltanix.app.room.message.UserInMessage;
import com.daltanix.app.utils.ColorClickableSpan;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;
import com.daltanix.app.utils.TTURLImageGetter;
import com.daltanix.app.utils.URLImageGetter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MessageAdapter
 * @Description: 聊天列表会话信息
 *
 */
@SuppressLint("DefaultLocale")
public class MessageAdapter extends BaseAdapter {

	private static final String TAG = MessageAdapter.class.getSimpleName();

	/**
	 * Used to inflate rows, read string resources, build image getters and create a
	 * FriendClickListener for each nickname tap.
	 */
	Context mContext;
	/**
	 * Raw list of Message objects, read by position in getCount, getItem, getItemViewType and
	 * getView; addMessage trims it and setMessages replaces the reference, so the adapter then
	 * works on the caller's list itself.
	 */
	private List messages = new ArrayList();
	private static final Spannable.Factory mSpannableFactory = Spannable.Factory.getInstance();
	private Map timers = new Hashtable();
	private LayoutInflater mInflater;
	/**
	 * Shared room callback handed to every FriendClickListener and to SmileUtils; the XCMV link
	 * calls OnXCMVClick on it directly.
	 */
	RoomImplement roomImplement;
	/**
	 * Only stores its arguments and builds the inflater once; no messages exist until addMessage
	 * or setMessages is called.
	 */
	public MessageAdapter(Context mContext,RoomImplement roomImplement){
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.roomImplement = roomImplement;
	}

    /**
     * 根据消息类型创建对应的布局
     */
	@SuppressWarnings("deprecation")
	private View createViewByMessage(Message message, int position) {
		// Maps the message type to a row layout: 0 gets the chat layout, 1, 8, 9, 10 and 12 get
		// the gift layout, 2 to 7 get the system layout, and any other value returns null. Rows
		// are inflated with a null parent. For type 0, getView inflates again after this call and
		// may pick a different layout.
		switch (message.getType()) {
		case 0:
			return mInflater.inflate(R.layout.message_received_chatmessage, null);
		//普通礼物
		case 1:
			return mInflater.inflate(R.layout.gift_received_chatmessage, null);
		case 2:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		//用户进入
		case 3:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		//中奖消息
		case 4:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		case 5:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		//砸蛋
		case 6:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		//红包
		case 7:
			return mInflater.inflate(R.layout.system_received_chatmessage, null);
		case 8:
			return mInflater.inflate(R.layout.gift_received_chatmessage, null);
		case 9:
			return mInflater.inflate(R.layout.gift_received_chatmessage, null);
		case 10:
			return mInflater.inflate(R.layout.gift_received_chatmessage, null);
		case 12:
			return mInflater.inflate(R.layout.gift_received_chatmessage, null);
		default:
			return null;

		}
	}

	/**
     * 踢人消息
     */
	private void handKickMessage(Message message, View systemTitleView, int position) {
		// The cast relies on getView routing only type 8 here; a mismatched class throws
		// ClassCastException, which getView's inner catch swallows.
		final TTKickSomeoneMessage kickmesage = (TTKickSomeoneMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		spannable.append(kickmesage.getTime());
		String nickName="";
		// When the subject is the logged-in user the label uses a fixed self word instead of the
		// nickname but keeps the numeric id, so both forms read like "label(1234)".
		if (AppSettings.getInstance().getMeInfo().getUserId() == kickmesage.getUserId()) {
			nickName = String.format("%s(%d)", "我", kickmesage.getUserId());
		} else {
			nickName = String.format("%s(%d)", kickmesage.getNickName(), kickmesage.getUserId());
		}
        // Remembering the length before appending makes the following span cover exactly the label
        // just added and nothing before it.
        int l = spannable.length();
        spannable.append(nickName);
        // The self check runs at tap time against the current AppSettings user, so tapping your
        // own name does nothing while any other id opens the friend action.
        ColorClickableSpan nickspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != kickmesage.getUserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(kickmesage.getUserId(), kickmesage.getNickName());
				}
			}
		});
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended right after it,
        // such as the following space.
        spannable.setSpan(nickspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ");
        spannable.append("将 ");
        l = spannable.length();
        String nicknameDsting = "";
        if (AppSettings.getInstance().getMeInfo().getUserId() == kickmesage.getDuserId()) {
        	nicknameDsting = String.format("%s(%d)", "我", kickmesage.getDuserId());
		}else{
			nicknameDsting = String.format("%s(%d)", kickmesage.getDNickname(), kickmesage.getDuserId());
		}
        // This length is the start of the target's label, so the second clickable span covers only
        // the target name and id.
        l = spannable.length();
        spannable.append(nicknameDsting);
        ColorClickableSpan nickDspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != kickmesage.getDuserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(kickmesage.getDuserId(), kickmesage.getDNickname());
				}
			}
		});
        spannable.setSpan(nickDspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fixed trailing text is appended after the span is set, so it stays outside the
        // clickable range.
        spannable.append(" 踢出房间一小时");
        textView.setText(spannable);
        // Setting LinkMovementMethod passes taps on the text to the spans, so each span's
        // OnClickListener can run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * @Title: handLevelMessage 
	 * @Description: 等级提示
	 */
	private void handLevelMessage(Message message, View systemTitleView, int position) {
		// The level announcement has one clickable name followed by a level icon that is loaded
		// through Html.fromHtml with an image getter.
		final TTLevelUpdataMessage levmessage = (TTLevelUpdataMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		spannable.append(levmessage.getTime());
		spannable.append("恭喜");
		String nickName="";
		if (AppSettings.getInstance().getMeInfo().getUserId() == levmessage.getUserId()) {
			nickName = String.format("%s(%d)", "我", levmessage.getUserId());
		} else {
			nickName = String.format("%s(%d)", levmessage.getNickName(), levmessage.getUserId());
		}
        int l = spannable.length();
        spannable.append(nickName);
        ColorClickableSpan nickspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != levmessage.getUserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(levmessage.getUserId(), levmessage.getNickName());
				}
			}
		});
        spannable.setSpan(nickspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ");
        
        // The icon size is 13 scaled by the screen density kept in StoragePaths; at a density of
        // 2.0 it is 26 pixels. It is passed as the last TTURLImageGetter argument.
        int svipSize = (int) (13 * StoragePaths.density);
		// getAnchor of 0 chooses the rich-level icon and its label. Any other value chooses the
		// actor-level icon. Both are drawn in a 36 by 18 dp box.
		if (levmessage.getAnchor() == 0) {
			spannable.append(mContext.getString(R.string.es_dynamic_defute_dw));
			// fromHtml turns the img tag into an image span whose drawable comes from
			// TTURLImageGetter for the src that CommonUtils builds from the level.
			spannable.append(Html.fromHtml("<img src='" + CommonUtils.getRichLevelIcon(levmessage.getLevel()) + "'/>",
					new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 36), CommonUtils.dip2px(
							mContext, 18), svipSize), null));
		} else {
			spannable.append(mContext.getString(R.string.es_dynamic_defute_ql));
			spannable.append(Html.fromHtml(
							"<img src='" + CommonUtils.getActorLevelIcon(levmessage.getLevel()) + "'/>",
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 36), CommonUtils
									.dip2px(mContext, 18), svipSize), null));
		}
	
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * @Title: handRewardMessage 
	 * @Description: 打赏消息
	 */
	private void handRewardMessage(Message message, View systemTitleView, int position) {
		// Follows the same two-party layout as the kick message: the actor label, fixed text, the
		// target label, then the amount.
		final TTRewardSomeoneMessage rewardmesage = (TTRewardSomeoneMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		spannable.append(rewardmesage.getTime());
		String nickName="";
		if (AppSettings.getInstance().getMeInfo().getUserId() == rewardmesage.getUserId()) {
			nickName = String.format("%s(%d)", "我", rewardmesage.getUserId());
		} else {
			nickName = String.format("%s(%d)", rewardmesage.getNickName(), rewardmesage.getUserId());
		}
        int l = spannable.length();
        spannable.append(nickName);
        ColorClickableSpan nickspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != rewardmesage.getUserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(rewardmesage.getUserId(), rewardmesage.getNickName());
				}
			}
		});
        spannable.setSpan(nickspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ");
        spannable.append("在香车美女游戏里打赏了主播 ");
        l = spannable.length();
        String nicknameDsting = "";
        if (AppSettings.getInstance().getMeInfo().getUserId() == rewardmesage.getDuserId()) {
        	nicknameDsting = String.format("%s(%d)", "我", rewardmesage.getDuserId());
		}else{
			nicknameDsting = String.format("%s(%d)", rewardmesage.getDNickname(), rewardmesage.getDuserId());
		}
        l = spannable.length();
        spannable.append(nicknameDsting);
        ColorClickableSpan nickDspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != rewardmesage.getDuserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(rewardmesage.getDuserId(), rewardmesage.getDNickname());
				}
			}
		});
        spannable.setSpan(nickDspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount and suffix go straight after the target's label with no space, for example
        // "Name(88)500" followed by the suffix.
        spannable.append(String.valueOf(rewardmesage.getMoney())+"秀币");
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * 禁言消息
	 */
	private void handSilenceMessage(Message message, View systemTitleView, int position) {
		// Same layout as the kick and reward handlers, but the self label and connecting words
		// come from string resources instead of literals.
		final TTSilenceSomeoneMessage silencemesage = (TTSilenceSomeoneMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		spannable.append(silencemesage.getTime());
		String nickName="";
		if (AppSettings.getInstance().getMeInfo().getUserId() == silencemesage.getUserId()) {
			nickName = String.format("%s(%d)", mContext.getString(R.string.es_me), silencemesage.getUserId());
		} else {
			nickName = String.format("%s(%d)", silencemesage.getNickName(), silencemesage.getUserId());
		}
        int l = spannable.length();
        spannable.append(nickName);
        ColorClickableSpan nickspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != silencemesage.getUserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(silencemesage.getUserId(), silencemesage.getNickName());
				}
			}
		});
        spannable.setSpan(nickspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ");
        // This resource text sits between the two clickable labels, and a space is added only
        // before it, not after.
        spannable.append(mContext.getString(R.string.tt_jiang));
        l = spannable.length();
        String nicknameDsting = "";
        if (AppSettings.getInstance().getMeInfo().getUserId() == silencemesage.getDuserId()) {
        	nicknameDsting = String.format("%s(%d)", mContext.getString(R.string.es_me), silencemesage.getDuserId());
		}else{
			nicknameDsting = String.format("%s(%d)", silencemesage.getDNickname(), silencemesage.getDuserId());
		}
        l = spannable.length();
        spannable.append(nicknameDsting);
        ColorClickableSpan nickDspan = new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != silencemesage.getDuserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(silencemesage.getDuserId(), silencemesage.getDNickname());
				}
			}
		});
        spannable.setSpan(nickDspan, l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(" ");
        // The trailing resource text comes after a space and outside both spans, so only the two
        // labels react to taps.
        spannable.append(mContext.getString(R.string.es_room_mem_list_no_speak));
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
    * 中奖消息
    */
	private void handleAwardMessage(Message message, View systemTitleView, int position) {
		// Unlike the other system-style handlers this one adds no time prefix; the text starts
		// with the congratulations resource.
		final TTCAwardMessage cawardMessage = (TTCAwardMessage) message;
		final TTUserInfo tUserInfo = cawardMessage.getUserInfo();
		TTUserRoomInfo roominfo = cawardMessage.getRoomUserInfo();
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		spannable.append(mContext.getString(R.string.es_congratulations));
		int l = spannable.length();
		// The current user gets the resource self word with a span that has a null listener,
		// colored but without a click action. Others get their plain nickname with no id and a tap
		// action.
		if (tUserInfo.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
			spannable.append(mContext.getString(R.string.ttc_you));
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannable.append(tUserInfo.getNickname());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
				@Override
				public void onClick(View widget) {
					// The tap is also ignored for user id 0, so a message without a real user
					// opens nothing.
					if (AppSettings.getInstance().getMeInfo().getUserId() != tUserInfo.getUserId() && tUserInfo.getUserId() != 0) {
						FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
						friendClickListener.onClick(tUserInfo.getUserId(), tUserInfo.getNickname());
					}
				}
			}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// TYPE_ACTIVITY shows activity name and prize. TYPE_LUCKY also shows room id, gift name
		// and multiplier. Any other award type keeps only the greeting, the name and the closing
		// text.
		if (cawardMessage.getAwardType() == TTCAwardMessage.TYPE_ACTIVITY) {
			spannable.append(mContext.getString(R.string.es_play));
			l = spannable.length();
			spannable.append(cawardMessage.getAwardActivity());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(mContext.getString(R.string.es_play_lucky_get));
			l = spannable.length();
			spannable.append(cawardMessage.getContent());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (cawardMessage.getAwardType() == TTCAwardMessage.TYPE_LUCKY) {
			spannable.append(mContext.getString(R.string.tt_room_in));
			l = spannable.length();
			// The room info is read only in this branch, so other award types do not need a room.
			spannable.append(String.valueOf(roominfo.getRoomId()));
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(mContext.getString(R.string.tt_room));
			spannable.append(mContext.getString(R.string.ttc_give));
			l = spannable.length();
			spannable.append(cawardMessage.getAwardActivity());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(mContext.getString(R.string.es_congratulations_get));
			l = spannable.length();
			// The count and the multiplier label share one colored span, for example 500 followed
			// by the label text.
			spannable.append(String.valueOf(cawardMessage.getCount()) + mContext.getString(R.string.es_times_prize));
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(mContext.getString(R.string.es_play_lucky_get));
			l = spannable.length();
			spannable.append(cawardMessage.getContent());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The closing text is appended to every award type, outside any span.
		spannable.append(mContext.getString(R.string.ttc_get_award));
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 砸蛋信息显示
	 * 
	 * @param message
	 * @param beageView
	 * @param position
	 */
	private void handleBeakingeggMessage(Message message, View beageView, int position) {
		// Writes nothing to the view when the message is null, so the row keeps whatever text it
		// had before.
		final TTBreakingeggMesage eggmessage = (TTBreakingeggMesage) message;
		if (eggmessage != null) {
			SpannableStringBuilder spannable = new SpannableStringBuilder("");
			spannable.append(eggmessage.getTime());
			int l = spannable.length();
			// A self message shows a fixed self word; anyone else shows only the nickname, with no
			// id.
			if (eggmessage.getUserId() == AppSettings.getInstance().getMeInfo().getUserId()) {
				spannable.append("我");
			} else {
				spannable.append(eggmessage.getNickName());
			}
	        spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
				@Override
				public void onClick(View widget) {
					// Taps are ignored for the current user and for user id 0, as in the award and
					// user-in handlers.
					if (AppSettings.getInstance().getMeInfo().getUserId() != eggmessage.getUserId() && eggmessage.getUserId() != 0) {
						FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
						friendClickListener.onClick(eggmessage.getUserId(), eggmessage.getNickName());
					}
				}
			}), l, spannable.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannable.append(" ");
			spannable.append(mContext.getString(R.string.es_play));
			spannable.append(" ");
			l = spannable.length();
			spannable.append(mContext.getString(R.string.tt_breakinng_egg));
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(" ");
			spannable.append(mContext.getString(R.string.es_play_lucky_get));
			spannable.append(" ");
			l = spannable.length();
			// The win type and gift name are two separate colored spans appended back to back with
			// no space between them.
			spannable.append(eggmessage.getWintype());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			l = spannable.length();
			spannable.append(eggmessage.getGiftName());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			TextView textView = (TextView) beageView.findViewById(R.id.tv_chatcontent);

			// The gift image is added only for a URL longer than one character, so null, empty and
			// single-character values show no image.
			if (eggmessage.getGiftUrl() != null && eggmessage.getGiftUrl().length() > 1) {
				// htmlEncode escapes quotes and angle brackets, so the URL stays inside the src
				// attribute that fromHtml parses; the image is drawn 30 by 30 dp.
				spannable.append(Html.fromHtml(String.format("<img src='%s' />", TextUtils.htmlEncode(eggmessage.getGiftUrl())), 
								new URLImageGetter(mContext, textView, CommonUtils.dip2px(mContext, 30), CommonUtils.dip2px(
										mContext, 30)), null));
			}
			textView.setText(spannable);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * chat item
	 * 
	 * @param message
	 * @param convertView
	 * @param position
	 */
	private void handleChatMessage(Message message, View convertView, int position) {
		// A chat row reads: time, an optional rank icon, the sender guard badge, the sender, an
		// optional recipient and recipient badge, the say label, then the content with smileys.
		final ChatMessage chatMessage = (ChatMessage) message;
		TextView textView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		// The guard level sets the base color of the whole TextView, and the black spans below
		// still override the time and the say label.
		if (chatMessage.getSGuard() == 1) {
			textView.setTextColor(Color.parseColor("#ff0096ff"));
		} else {
			textView.setTextColor(Color.parseColor("#ff000000"));
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		int l = spannable.length();
		spannable.append(chatMessage.getTime());
		// The span is set even when the time text is empty; the range is then zero length.
		spannable.setSpan(new ForegroundColorSpan(Color.BLACK), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		l = spannable.length();
		// The placeholder text only reserves characters; the ImageSpan over that exact range draws
		// the icon in their place. The literal equals SPAN_HOLDER_FROM_RANK.
		if (chatMessage.isRank()) {
			spannable.append("[from_rank]");
			spannable.setSpan(new ImageSpan(mContext, R.drawable.roomtopicon), l, spannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		final float scale = StoragePaths.density;
		int svipSize = (int) (13 * scale);
		
		// Only guard values 1 and 2 add a badge, each drawn from a fixed image src through
		// TTURLImageGetter at 21 by 18 dp; other values add none.
		if (chatMessage.getSGuard() == 1) {
			spannable.append(Html.fromHtml("<img src='2130838696'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
							CommonUtils.dip2px(mContext, 18), svipSize), null));
		} else if (chatMessage.getSGuard() == 2) {
			spannable.append(Html.fromHtml("<img src='2130838697'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		}
		l = spannable.length();
		spannable.append(chatMessage.getFrom());
		// Unlike the system handlers there is no self or zero-id check here, so tapping any sender
		// name, your own included, calls FriendClickListener.
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
				friendClickListener.onClick(chatMessage.getFromId(), chatMessage.getFrom());
			}
		}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A positive recipient id adds the to label and a clickable recipient name; an id of 0 or
		// less marks a message to the whole room.
		if (chatMessage.getToId() > 0) {
			spannable.append(mContext.getResources().getString(R.string.es_to));
			l = spannable.length();
			spannable.append(chatMessage.getTo());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
				@Override
				public void onClick(View widget) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(chatMessage.getToId(), chatMessage.getTo());
				}
			}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The recipient guard badge depends only on getDGuard, not on whether a recipient was
		// shown above.
		if (chatMessage.getDGuard() == 1) {
			spannable.append(Html.fromHtml("<img src='2130838696'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		} else if (chatMessage.getDGuard() == 2) {
			spannable.append(Html.fromHtml("<img src='2130838697'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		}
		l = spannable.length();
		l = spannable.length();
		// The say label gets its own black span, so it stays black even when the guard color is
		// set on the view.
		spannable.append(mContext.getResources().getString(R.string.es_say));
		spannable.setSpan(new ForegroundColorSpan(Color.BLACK), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		l = spannable.length();
		spannable.append(chatMessage.getContent());
		// Runs on the finished builder, content included, together with the view and
		// roomImplement, before setText shows the result.
		SmileUtils.addGifSmiles(textView,spannable, mContext, roomImplement);
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * gift item
	 * 
	 * @param message
	 * @param convertView
	 * @param position
	 */
	private void handleGiftMessage(Message message, View convertView, int position) {
		// A gift row reads: time, an optional rank icon, the clickable sender, an optional
		// clickable recipient, then count, unit, gift name and gift icon.
		final GiftMessage giftMessage = (GiftMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		TextView textView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		spannable.append(giftMessage.getTime());
		int l = spannable.length();
		if (giftMessage.isRank()) {
			spannable.append("[from_rank]");
			spannable.setSpan(new ImageSpan(mContext, R.drawable.roomtopicon), l, spannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		l = spannable.length();
		spannable.append(giftMessage.getFrom());
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
                FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
                friendClickListener.onClick(giftMessage.getFromId(), giftMessage.getFrom());
			}
		}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// As in chat, only a positive recipient id adds the send-to label and the recipient span.
		if (giftMessage.getToId() > 0) {
			spannable.append(mContext.getResources().getString(R.string.es_send_to));
			l = spannable.length();
			spannable.append(giftMessage.getTo());
			spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
				@Override
				public void onClick(View widget) {
			            FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
			            friendClickListener.onClick(giftMessage.getToId(), giftMessage.getTo());
				}
			}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// 先尝试解码礼物图标，解码失败则使用原值
		String resStr = EmojiResources.decodeEmoji(giftMessage.getGiftInfo().getAndroidIcon());
		// Falls back to the raw icon value when decodeEmoji returns null, so the img src is always
		// one of the two.
		if (resStr == null) {
			resStr = giftMessage.getGiftInfo().getAndroidIcon();
		}

		// htmlText escapes unit, name and src so fromHtml reads them as text. For example, count 3
		// gives "3", the unit, the name and a 40 by 40 dp image. The count must be an integer type
		// for %d.
		spannable.append(Html.fromHtml(String.format("%d%s%s<img src='%s'/>", giftMessage.getCount(),
				htmlText(giftMessage.getUnit()), htmlText(giftMessage.getGiftInfo().getGiftName()), htmlText(resStr)), new URLImageGetter(mContext,
				textView, CommonUtils.dip2px(mContext, 40), CommonUtils.dip2px(mContext, 40)), null));
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 红包消息
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unused")
	private void handleRedPacketMessage(Message message, View systemTitleView, int position) {
		// Shows who opened whose red packet and what they got. Both user infos are required;
		// without either the method returns before touching the view.
		TTRedPacketMessage redmessage = (TTRedPacketMessage) message;
		final TTUserInfo sendUserInfo = redmessage.getSendUserInfo();
		final TTUserInfo rUserInfo = redmessage.getRUserInfo();
		if (sendUserInfo == null || rUserInfo == null) {
			return;
		}
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		String mSystemTitle ;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		spannable.append(redmessage.getTime());
		// The opener comes first, as a self word or nickname with id. The sender comes second with
		// no id.
		if (AppSettings.getInstance().getMeInfo().getUserId() == rUserInfo.getUserId()) {
			mSystemTitle = String.format("%s(%d)", "我", rUserInfo.getUserId());
		} else {
			mSystemTitle = String.format("%s(%d)", rUserInfo.getNickname(), rUserInfo.getUserId());
		}
		int l = spannable.length();
		spannable.append(mSystemTitle);
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != rUserInfo.getUserId()) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(rUserInfo.getUserId(), rUserInfo.getNickname());
				}
			}
		}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannable.append(" ");
		spannable.append("拆");
		
		int ol=spannable.length();
		if (AppSettings.getInstance().getMeInfo().getUserId() == sendUserInfo.getUserId()) {
			spannable.append("我");
		} else {
			spannable.append(sendUserInfo.getNickname());
		}
		// The sender span has no self check, so even your own name opens FriendClickListener when
		// tapped.
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
				friendClickListener.onClick(sendUserInfo.getUserId(), sendUserInfo.getNickname());
			}
		}), ol, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spannable.append(" 的红包，获得");
		spannable.append(" ");
		
		int len=spannable.length();
		// A non-empty win description is shown in place of the money amount; otherwise the amount
		// plus a fixed suffix is used.
		if (redmessage.getWinInfo() != null && redmessage.getWinInfo().length() > 0) {
			spannable.append(redmessage.getWinInfo());
		} else {
			spannable.append(String.valueOf(redmessage.getMoney()) + "秀币");
		}
		// The prize text is colored with a null listener, so it looks like the names but does
		// nothing when tapped.
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, null), len, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * system item
	 */
	private void handleSystemMessage(Message message, View systemTitleView, int position) {
		// The content is treated as HTML, and the parsed result goes through UrlUtils.parseUrl
		// before display.
		Spanned span;
		span = Html.fromHtml(message.getContent());
		span = UrlUtils.parseUrl(mContext, span);
		TextView textView = (TextView) systemTitleView.findViewById(R.id.tv_chatcontent);
		textView.setText(span);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 用户进入房间消息提示
	 */
	private void handleUserInMessage(Message message, View userInfoView, int position) {
		// A user-in row reads: time, welcome text, optional gift-star icon, VIP badge, guard
		// badge, prize image and name, the clickable nickname, platform icon, car, then closing
		// text.
		UserInMessage userinMessage = (UserInMessage) message;
		final ESAudienceInfo audienceInfo = userinMessage.getAudienceInfo();
		ESCarInfo carInfo = userinMessage.getCarInfo();
		TextView tv = (TextView) userInfoView.findViewById(R.id.tv_chatcontent);
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		spannable.append(userinMessage.getTime());
		
		spannable.append(mContext.getString(R.string.es_welcome_user));
		int startIndex = spannable.length();
		// The placeholder string reserves room for an ImageSpan that draws the gift-star drawable
		// over exactly those characters.
		if (audienceInfo.isGiftStar()) {
			spannable.append(SPAN_HOLDER_GIFTSTAR);
			spannable.setSpan(new ImageSpan(mContext, R.drawable.gift_star), startIndex, spannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(mContext.getString(R.string.es_gift_star_str));

		}
		
		final float scale = StoragePaths.density;
		int svipSize = (int) (13 * scale);
		
		startIndex = spannable.length();
		// Super VIP is checked first, so a user who is both gets only the super VIP badge; each
		// badge uses a fixed image src at 36 by 18 dp.
		if (audienceInfo.isSuperVip()) {
			spannable.append(Html.fromHtml("<img src='2130838705'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 36), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		} else if (audienceInfo.isVip()) {
			spannable.append(Html.fromHtml("<img src='2130838704'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 36), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		}
		
		// Reads the guard level through getAudienceInfo again, the same object as audienceInfo;
		// values 1 and 2 add a 21 by 18 dp badge and other values add none.
		if (userinMessage.getAudienceInfo().getIsGuard() == 1) {
			spannable.append(Html.fromHtml("<img src='2130838696'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		} else if (userinMessage.getAudienceInfo().getIsGuard() == 2) {
			spannable.append(Html.fromHtml("<img src='2130838697'/>", 
							new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 21), 
									CommonUtils.dip2px(mContext, 18), svipSize), null));
		}		

		// A prize image URL longer than one character is shown at 45 by 15 dp, with a space on
		// each side.
		if (audienceInfo.getPrizeUrl() != null && audienceInfo.getPrizeUrl().length() > 1) {
			spannable.append(" ");
			spannable.append(Html.fromHtml(String.format("<img src='%s' />", TextUtils.htmlEncode(audienceInfo.getPrizeUrl())), 
							new URLImageGetter(mContext, tv, CommonUtils.dip2px(mContext, 45),
									CommonUtils.dip2px(mContext, 15)), null));
			spannable.append(" ");
		}
       
		if (audienceInfo.getPrizename() != null  && audienceInfo.getPrizename().length() > 0) {
			startIndex = spannable.length();
			spannable.append(audienceInfo.getPrizename());
			// The prize name uses a ForegroundColorSpan only, so it is colored like the nicknames
			// but cannot be tapped.
			spannable.setSpan(new ForegroundColorSpan(0xFFE050E5), startIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		startIndex = spannable.length();
		spannable.append(audienceInfo.getNickname());
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				// Taps do nothing for the current user or for user id 0.
				if (AppSettings.getInstance().getMeInfo().getUserId() != audienceInfo.getUserId() && audienceInfo.getUserId() != 0) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(audienceInfo.getUserId(), audienceInfo.getNickname());
				}
			}
		}), startIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startIndex = spannable.length();
		// Only platforms 2 and 3 add an icon, each with its own fixed src at 15 by 23 dp, followed
		// by a space; other platform values add nothing.
		if (audienceInfo.getPlatform() == 2 || audienceInfo.getPlatform() == 3) {
			if (audienceInfo.getPlatform() == 2) {
				spannable.append(Html.fromHtml("<img src='2130837662'/>", 
								new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 15), 
										CommonUtils.dip2px(mContext, 23), svipSize), null));
			} else {
				spannable.append(Html.fromHtml("<img src='2130837664'/>", 
								new TTURLImageGetter(mContext, CommonUtils.dip2px(mContext, 15), 
										CommonUtils.dip2px(mContext, 23), svipSize), null));
			}
			spannable.append(" ");
		}
		
		
		// A car adds the drive text, the car photo at 80 by 40 dp, the car icon at 20 by 20 dp and
		// the car's name; without a car these are skipped.
		if (carInfo != null) {
			spannable.append(mContext.getString(R.string.tt_car_drive));
			spannable.append(Html.fromHtml(String.format("<img src='%s' />", htmlText(carInfo.getPhoto())), 
							new URLImageGetter(mContext, tv, CommonUtils.dip2px(mContext, 80), 
									CommonUtils.dip2px(mContext, 40)), null));

			spannable.append(Html.fromHtml(String.format("<img src='%s' />", htmlText(carInfo.getIcon())), 
							new URLImageGetter(mContext, tv, CommonUtils.dip2px(mContext, 20), 
									CommonUtils.dip2px(mContext, 20)), null));
			spannable.append(carInfo.getNickname());
		}
		spannable.append(mContext.getString(R.string.es_user_in));
		tv.setText(spannable);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}




	/**
	 * XCMV 奖励消息显示
	 */
	private void handleXCMVMessage(Message message, View xcmvpzView, int position) {
		// Shows the XCMV prize: intro text, the clickable winner name, the formatted amount, then
		// a link that opens the XCMV feature.
		final TTXCMVPrizeMessage xcmvPrizeMessage = (TTXCMVPrizeMessage) message;
		SpannableStringBuilder spannable = new SpannableStringBuilder("");
		spannable.append(xcmvPrizeMessage.getTime());

		spannable.append(mContext.getString(R.string.tt_xcmvprize_t1));
		int l = spannable.length();

		spannable.append(xcmvPrizeMessage.getNickName());
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				if (AppSettings.getInstance().getMeInfo().getUserId() != xcmvPrizeMessage.getUserId() && xcmvPrizeMessage.getUserId() != 0) {
					FriendClickListener friendClickListener = new FriendClickListener(roomImplement, mContext);
					friendClickListener.onClick(xcmvPrizeMessage.getUserId(), xcmvPrizeMessage.getNickName());
				}
			}
		}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The amount is put into a format string from resources, so the placeholder in that
		// resource must match the type of getMoney.
		spannable.append(String.format(mContext.getString(R.string.tt_xcmvprize_t2), xcmvPrizeMessage.getMoney()));
		l = spannable.length();

		spannable.append(mContext.getString(R.string.tt_xcmvprize_t3));
		spannable.setSpan(new ColorClickableSpan(0xFFE050E5, new ColorClickableSpan.OnClickListener() {
			@Override
			public void onClick(View widget) {
				// Calls the room callback with a null argument; it does not depend on which
				// message was tapped.
				roomImplement.OnXCMVClick(null);
			}
		}), l, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tv = (TextView) xcmvpzView.findViewById(R.id.tv_chatcontent);
		tv.setText(spannable);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * Escapes HTML characters for the img tags and gift text. A null value becomes the four-letter
	 * text "null" rather than an empty string.
	 */
	private static String htmlText(String value) {
		return value == null ? String.valueOf(value) : TextUtils.htmlEncode(value);
	}

	//一个消息占位符
	private final static String SPAN_HOLDER_GIFTSTAR = "[giftstar]";
	/**
	 * Public copy of the placeholder that the chat and gift handlers write as a literal before
	 * drawing the rank icon over it.
	 */
	public final static String SPAN_HOLDER_FROM_RANK = "[from_rank]";
	/**
	 * The check runs before adding, so the list settles at 31 entries: at 31 one is removed and
	 * one added. It does not notify the list view, so callers must call refresh afterwards.
	 */
	public void addMessage(Message data) {
		if (messages.size() > 30) {
			messages.remove(0);
		}
		messages.add(data);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Message getItem(int position) {
		// The cast is needed because the list is a raw List; a non-Message element throws
		// ClassCastException here.
		return (Message )messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so once addMessage drops the oldest entry, every
		// remaining message gets a new id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The message type is used directly as the view type, and BaseAdapter needs it between 0
		// and getViewTypeCount() minus 1.
		Message message = (Message )messages.get(position);
		return message.getType();
	}
   
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception outside the inner try makes the method return the recycled view it was
		// given, which may be null.
		try {
			View systemTitleView = null;
			// A position at or beyond the list size skips all work and returns null.
			if (position < messages.size()) {
				Message message = getItem(position);
				systemTitleView = convertView;
				// A recycled view is reused as is; the list view passes only views of the same
				// type, so its layout already matches the message.
				if(systemTitleView==null){
					   systemTitleView = createViewByMessage(message, position);
				}
				// Any exception while filling the row is swallowed, and the row is returned with
				// whatever text was set before the failure.
				try {
					switch (message.getType()) {
					
					case 0:
						// Chat rows ignore the recycled view and always inflate a new one: your
						// own messages (sender id equal to AppSettings.getUserId()) get the system
						// layout, everyone else the chat layout.
						long userId = ((ChatMessage) message).getFromId();
						if(userId == AppSettings.getInstance().getUserId()){
							systemTitleView = mInflater.inflate(R.layout.system_received_chatmessage, null);
						}else{
							systemTitleView = createViewByMessage(message, position);
						}
						handleChatMessage(message, systemTitleView, position);
						break;
					case 1:
						handleGiftMessage(message, systemTitleView, position);
						break;
					case 2:
						handleSystemMessage(message, systemTitleView, position);
						break;
					case 3:
						handleUserInMessage(message, systemTitleView, position);
						break;
					case 4:
						handleAwardMessage(message, systemTitleView, position);
						break;
					case 5:
						handleXCMVMessage(message, systemTitleView, position);
						break;
					case 6:
						handleBeakingeggMessage(message, systemTitleView, position);
						break;
					case 7:
						handleRedPacketMessage(message, systemTitleView, position);
						break;
					case 8:
						handKickMessage(message, systemTitleView, position);
						break;
					case 9:
						handRewardMessage(message, systemTitleView, position);
						break;
					case 10:
						handLevelMessage(message, systemTitleView, position);
						break;
					case 12:
						handSilenceMessage(message, systemTitleView, position);
						break;
					// Types with no handler, including 11, return the inflated or recycled view
					// without changing its text.
					default:
						break;
					}
				} catch (Exception e) {
				}

			}
			return systemTitleView;
		} catch (Exception e) {
			return convertView;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Declaring 13 types covers the values 0 to 12 that getItemViewType returns.
		return 13;
	}

    /**
     * 刷新消息
     */
	public void refresh() {
		// Must be called after addMessage or setMessages before the list shows the change.
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list without notifying; the list must support remove(0) if addMessage
	 * is used later.
	 */
	public void setMessages(List messages) {
		this.messages = messages;
	}


}
