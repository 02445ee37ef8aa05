/*
 * Records a red packet event with a sending user, a second user held in rUserInfo, an integer
 * money amount, a win description and an "HH:mm " time taken at construction; it is tagged
 * TYPE_REDPACKET.
 */
package com.daltanix.app.room.message;

import com.daltanix.app.objects.TTUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 红包消息类
 */
public class TTRedPacketMessage extends Message {
	
	private TTUserInfo rUserInfo;
	private TTUserInfo sUserInfo;
	private int money;
	private String winInfo;
	private String time;
	
	public TTRedPacketMessage() {
		super(MessageType.TYPE_REDPACKET);
		// Uses the device clock and default time zone, so a packet built at 20:15 shows "20:15 ".
		time = new SimpleDateFormat("HH:mm ").format(new Date(System.currentTimeMillis()));
	}
	
	public int getMoney() {
		return money;
	}
	
	public TTUserInfo getRUserInfo() {
		return rUserInfo;
	}
	
	public TTUserInfo getSendUserInfo() {
		return sUserInfo;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getWinInfo() {
		return winInfo;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}
	
	public void setRUserInfo(TTUserInfo userInfo) {
		rUserInfo = userInfo;
	}
	
	public void setSendUserInfo(TTUserInfo userInfo) {
		sUserInfo = userInfo;
	}
	
	public void setTime(String time) {
		 this.time = time;
	}
	
	public void setWinInfo(String winInfo) {
		this.winInfo = winInfo;
	}
}
