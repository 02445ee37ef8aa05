package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打赏消息
 */
public class TTRewardSomeoneMessage extends Message {

	private int userId;
	private String nickName;
	private int duserId;
	private String dNickname;
	private int money;
	private String time;

	public TTRewardSomeoneMessage() {
		super(MessageType.TYPE_REWARD);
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

	public int getDuserId() {
		return duserId;
	}

	public void setDuserId(int duserId) {
		this.duserId = duserId;
	}

	public String getDNickname() {
		return dNickname;
	}

	public void setDNickname(String dNickname) {
		this.dNickname = dNickname;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
