package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * XCMV 奖励消息
 */
public class TTXCMVPrizeMessage extends Message {

	private int userId;
	private String nickName;
	private int money;
	private String time;

	public TTXCMVPrizeMessage() {
		super(MessageType.TYPE_XCMVPRIZE);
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

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
