/*
 * Describes a prize or activity award: the winning user and their room info, the activity name,
 * the award type, a count, free-form content and a display time taken at construction. It reports
 * itself as TYPE_AWARD.
 */
package com.daltanix.app.room.message;

import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.objects.TTUserRoomInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 中奖信息类
 */
public class TTCAwardMessage extends Message {
	
	/**
	 * Award kinds, 0 for a lucky draw and 1 for an activity; being static, they are shared by
	 * every instance.
	 */
	public static int TYPE_LUCKY = 0;//中奖
	public static int TYPE_ACTIVITY = 1;//活动
	private TTUserInfo info;//获奖用户
	private TTUserRoomInfo roomInfo;
	private String awardActivity;//获奖活动
	private int awardType;//获奖类型
	private int count;//获奖数目
	private String time;//时间
	private String content;//内容
	
	public TTCAwardMessage() {
		super(MessageType.TYPE_AWARD);
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public String getAwardActivity() {
		return awardActivity;
	}
	
	public int getAwardType() {
		return awardType;
	}

	/**
	 * Overrides the parent accessor pair to read and write this class's own content field, so
	 * callers holding the base type get the award text.
	 */
	@Override
	public String getContent() {
		return content;
	}
	
	public int getCount() {
		return count;
	}
	
	public TTUserRoomInfo getRoomUserInfo() {
		return roomInfo;
	}
	
	public String getTime() {
		return time;
	}
	
	public TTUserInfo getUserInfo() {
		return info;
	}
	
	public void setAwardActivity(String awardActivity) {
		this.awardActivity = awardActivity;
	}
	
	public void setAwardType(int awardType) {
		this.awardType = awardType;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setUserInfo(TTUserInfo info) {
		this.info = info;
	}
	
	public void setUserRoomInfo(TTUserRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
}
