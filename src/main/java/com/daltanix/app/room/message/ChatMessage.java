/*
 * Holds one chat line in a room: sender and receiver names and ids, avatar URL, two guard values,
 * a top-ranked flag, a private flag and a display time. It tags itself as TYPE_CHAT through the
 * parent constructor and is then filled in through plain setters.
 */
package com.daltanix.app.room.message;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatMessage extends Message {
    
	/**
	 * Both flags stay false unless set, so a message built without them counts as public and from
	 * an unranked user; fromId and toId likewise stay 0.
	 */
	private boolean isRank = false;//是否为前N名用户
	private boolean isPrivate = false;//是否为私聊消息
	
	private int dGuard;
	private int sGuard;
	
	private String iconUrl;
	private String time;
	
	private String from;//发送人
	private long fromId;
	
	private String to;//接收人
	private long toId;
	
	
	@SuppressLint("SimpleDateFormat")
	public ChatMessage() {
		super(MessageType.TYPE_CHAT);
		
		// Formats the construction moment as hour and minute in the device's default time zone,
		// with a trailing space; a message built at 14:05 gets "14:05 ". setTime can replace it
		// later.
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public int getDGuard() {
		return dGuard;
	}
	
	public String getFrom() {
		return from;
	}
	
	public long getFromId() {
		return fromId;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public int getSGuard() {
		return sGuard;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getTo() {
		return to;
	}
	
	public long getToId() {
		return toId;
	}
	
	public boolean isPrivate() {
		return isPrivate;
	}
	
	public boolean isRank() {
		return isRank;
	}
	
	public void setDGuard(int dGuard) {
		this.dGuard = dGuard;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}
	
	public void setRank(boolean isRank) {
		this.isRank = isRank;
	}

	public void setSGuard(int sGuard) {
		this.sGuard = sGuard;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}
}
