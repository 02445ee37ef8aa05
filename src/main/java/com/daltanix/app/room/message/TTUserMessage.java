/*
 * A room message about a user, holding the user and an optional second user for kicks and rewards.
 * It also stamps the local time when it is built.
 */
package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 房间里关于用户的消息：用户id、昵称，对方（踢人、打赏时）的id、昵称，以及创建时的本地时间"HH:mm "
 */
public class TTUserMessage extends Message {

	private int userId;
	private String nickName;
	private int duserId;
	private String dNickname;
	private String time;

	public TTUserMessage(int type) {
		super(type);
		// Formatted once, with the default locale and time zone, so getTime gives the build time
		// rather than the display time, e.g. "21:05 " with its trailing space.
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
}
