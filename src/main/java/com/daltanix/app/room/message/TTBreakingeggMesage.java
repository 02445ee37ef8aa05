/*
 * An egg-breaking room message of type TYPE_BREAKINGEGG, with the user fields of TTUserMessage. It
 * adds the won gift's id, name, win type and image URL, each set through a setter and 0 or null
 * until then.
 */
package com.daltanix.app.room.message;

/**
 * 砸蛋消息
 */
public class TTBreakingeggMesage extends TTUserMessage {

	private int giftId;
	private String giftName;
	private String wintype;
	private String giftUrl;

	public TTBreakingeggMesage() {
		super(MessageType.TYPE_BREAKINGEGG);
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
