package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 砸蛋消息
 */
public class TTBreakingeggMesage extends Message {

	private int userId;
	private String nickName;
	private int giftId;
	private String giftName;
	private String wintype;
	private String giftUrl;
	private String time;

	public TTBreakingeggMesage() {
		super(MessageType.TYPE_BREAKINGEGG);
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}

	public String getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getWintype() {
		return wintype;
	}

	public void setWintype(String wintype) {
		this.wintype = wintype;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}
}
