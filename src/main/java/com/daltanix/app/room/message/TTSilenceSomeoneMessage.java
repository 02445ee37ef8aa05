/*
 * Describes a silencing event between two users, each given by an id and a nickname, with the
 * second pair in the d-prefixed fields; it is tagged TYPE_SILENCE.
 */
package com.daltanix.app.room.message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TTSilenceSomeoneMessage extends Message {
	
	private long userId;
	private long dUserId;
	private String nickName;
	private String dNickName;
	private String time;
	
	public TTSilenceSomeoneMessage() {
		super(MessageType.TYPE_SILENCE);
		// The class has no setTime, so this "HH:mm " value from construction is the only time the
		// message ever carries.
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public String getDNickname() {
		return dNickName;
	}
	
	public long getDuserId() {
		return dUserId;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getTime() {
		return time;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public void setDNickname(String nickName) {
		dNickName = nickName;
	}
	
	public void setDuserId(long userId) {
		dUserId = userId;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
}
