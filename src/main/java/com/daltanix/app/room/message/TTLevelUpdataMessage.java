package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 等级提升消息
 */
public class TTLevelUpdataMessage extends Message {

	private int userId;
	private String nickName;
	private int anchor;
	private int level;
	private String time;

	public TTLevelUpdataMessage() {
		super(MessageType.TYPE_LEVEL);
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

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
