/*
 * Carries one gift event: sender and receiver names and ids, the gift description, how many were
 * given, a unit string, an avatar URL, a top-ranked flag and a display time. It tags itself as
 * TYPE_GIFT and is populated by setters after construction.
 */
package com.daltanix.app.room.message;

import com.daltanix.app.objects.ESGiftInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftMessage extends Message {

	private ESGiftInfo giftInfo;//礼品类型
	private boolean isRank = false;//是否为前N名用户
	
	/**
	 * Defaults to 0 if never set, just as isRank stays false.
	 */
	private int count;//礼品个数
	
	private String iconUrl;
	private String time;
	private String unit;
	
	private String from;//发送人
	private long fromId;
	
	private String to;//接收人
	private long toId;
	
	
	public GiftMessage() {
		super(MessageType.TYPE_GIFT);
		
		// Stamps creation time as "HH:mm " with a trailing space, for example "09:30 " at half
		// past nine; setTime overwrites it.
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public int getCount() {
		return count;
	}
	
	public String getFrom() {
		return from;
	}
	
	public long getFromId() {
		return fromId;
	}
	
	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}
	
	public String getIconUrl() {
		return iconUrl;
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
	
	public String getUnit() {
		return unit;
	}
	
	public boolean isRank() {
		return isRank;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
	
	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public void setRank(boolean isRank) {
		this.isRank = isRank;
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
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
