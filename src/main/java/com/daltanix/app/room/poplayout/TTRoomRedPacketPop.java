/*
 * Shows a popup card for one red packet in a room and sends the request to open it. The
 * constructor inflates the card layout. init stores the packet, sender and room details and wires
 * the buttons, then initView fills in the sender name and avatar. The grab button either asks
 * ChatRoom for the login dialog or, when the user is logged in, swaps itself for a waiting notice
 * and sends the open request. The set*Text methods later rewrite that same notice view, and both
 * close images tear the popup down through the RoomPoper given to the constructor.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.room.ChatRoom;

public class TTRoomRedPacketPop implements RoomPoperImplement {

	public Context context;
	public View redPacketPopView;
	public RoomPoper roomPoper;
	
	String nickName;
	private String iconUrl;
	/**
	 * Set only by init, so they stay 0 until then and getPacketId returns 0 for a popup that was
	 * never initialised.
	 */
	int packetId,userId,roomId;
	String roomName;
	public ImageView Image;
	
	public TTRoomRedPacketPop(Context context, RoomPoper roomPoper) {
		this.context = context;
		this.roomPoper = roomPoper;
		if (redPacketPopView == null) {
			redPacketPopView = LayoutInflater.from(this.context).inflate(
					R.layout.tt_red_packet_pop, null);
		}
	}
	
	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		return 0;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public int getWidth() {
		// Stretches the popup across the full width of its parent, while position and style all
		// report 0.
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_video_model);
	}

	@Override
	public View getView() {
		return this.redPacketPopView;
	}

	@Override
	public void hide() {

	}

	public void destroy() {

	}

	
	
	/**
	 * Call this after the constructor, which supplies redPacketPopView. The grab handler captures
	 * this call's packetId, userId, roomId and roomName parameters, but reads the sender nickname
	 * from the field. A second call replaces each listener, because setOnClickListener keeps only
	 * the latest one.
	 */
	public void init(int packetId,int userId, String nickName,int roomId,String roomName,String iconUrl) {
		this.packetId = packetId;
		this.userId = userId;
		this.nickName = nickName;
		this.roomId = roomId;
		this.roomName = roomName;
		this.iconUrl = iconUrl;
		ImageView close = (ImageView) this.redPacketPopView.findViewById(R.id.tt_image_close);
	
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					roomPoper.destroy();
			}
		});
		
		TextView prize = (TextView) this.redPacketPopView.findViewById(R.id.tt_notice_prize);
		// The notice starts hidden and only the grab button shows, and a logged-in click flips the
		// two.
		prize.setVisibility(View.GONE);
		
		TextView qiangRedPacket = (TextView) this.redPacketPopView.findViewById(R.id.tt_qiang_red_packet);
		qiangRedPacket.setVisibility(View.VISIBLE);
		qiangRedPacket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// When not logged in, nothing is sent and the button stays; the room's login
				// dialog opens only if a ChatRoom instance exists.
				if(!AppSettings.getInstance().isLoggedIn()){
					if(ChatRoom.getInstance()!=null){
						ChatRoom.getInstance().showHideLoginDialog(true);
					};
				}
				else{
					// Hiding the button first means it can't be tapped again to send a second open
					// request while the reply is pending.
					view.setVisibility(View.GONE);
					TextView noticeText = (TextView) redPacketPopView.findViewById(R.id.tt_notice_prize);
					noticeText.setVisibility(View.VISIBLE);
					noticeText.setText("正在拆开，请稍候...");
					// Login is checked again before sending. The request pairs the sender's id and
					// nickname, the room and the packet with the current user's id and nickname
					// from AppSettings.
					if(ChatRoom.getInstance()!=null && AppSettings.getInstance().isLoggedIn()){
						ChatRoom.getInstance().sendChaiRedpacket(roomId, userId, roomName, packetId, AppSettings.getInstance().getMeInfo().getUserId(), TTRoomRedPacketPop.this.nickName,AppSettings.getInstance().getMeInfo().getNickname());
					}
				}
			}
		});

		// Setting a listener makes the card clickable, so taps inside it are consumed here and do
		// not reach views behind it.
		RelativeLayout redPacketLayout = (RelativeLayout)redPacketPopView.findViewById(R.id.tt_red_packet_layout);
		redPacketLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//什么也不做，过滤点击事件
			}
		});
		
		ImageView imageRedClose = (ImageView) this.redPacketPopView.findViewById(R.id.tt_image_red_close);
		imageRedClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					roomPoper.destroy();
			}
		});
		
		initView();
	}

	public void initView() {
		// For example, nickName "abc" with userId 1024 gives "abc(1024)". Before init the fields
		// are unset, so this reads "null(0)".
		String userIdWithNickName = String.format("%s(%d)", this.nickName,	this.userId);
		if (this.redPacketPopView != null) {
			TextView userInfoView = (TextView) this.redPacketPopView.findViewById(R.id.tt_send_user_info);
			userInfoView.setText(userIdWithNickName);
		}
		ImageView Image = (ImageView)this.redPacketPopView.findViewById(R.id.avatar);
		ImageLoader.getInstance().displayImage(this.iconUrl, Image,
				AppSettings.getInstance().getImageOptions());
	}

	public void setPrizeText(int hb, String giftName) {
		TextView prize = (TextView) this.redPacketPopView
				.findViewById(R.id.tt_notice_prize);
		String format = this.context.getString(R.string.tt_red_packet_get);
		// A non-empty gift name wins and hb is ignored. With a null or zero-length name, hb is
		// formatted into the tt_red_packet_get string instead.
		if (giftName != null && giftName.length() > 0) {
			String giftStr = this.context
					.getString(R.string.tt_red_packet_get_gift);
			giftStr = String.format(giftStr, giftName);
			prize.setText(giftStr);
		} else {
			prize.setText(String.format(format, hb));
		}
		// The notice is shown here as well, so a result that arrives without a prior grab click
		// still appears.
		prize.setVisibility(View.VISIBLE);
		// Color.parseColor reads this as #AARRGGBB, so the text colour is fully opaque.
		prize.setTextColor(Color.parseColor("#ffffff00"));
		prize.setTextSize(16);
	}
	
	/**
	 * Unlike setPrizeText, this leaves visibility alone. The text appears only if the notice was
	 * already shown by the grab click or an earlier setPrizeText.
	 */
	public void setRegetPrizeText() {
		TextView prize = (TextView) this.redPacketPopView
				.findViewById(R.id.tt_notice_prize);
		prize.setText("您已经领过该红包了哟！");
		prize.setTextColor(Color.parseColor("#ffffff00"));
		prize.setTextSize(16);
	}
	
	/**
	 * Same as setRegetPrizeText but with a different fixed text, and visibility is likewise left
	 * unchanged.
	 */
	public void setRegetPrizeLateText() {
		TextView prize = (TextView) this.redPacketPopView
				.findViewById(R.id.tt_notice_prize);
		prize.setText("您来晚了哟！");
		prize.setTextColor(Color.parseColor("#ffffff00"));
		prize.setTextSize(16);
	}

	/**
	 * Returns the id stored by the last init call.
	 */
	public int getPacketId() {
		return packetId;
	}
}
