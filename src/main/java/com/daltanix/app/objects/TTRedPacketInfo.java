/*
 * Carries one packet record's count, ids, room, amount, timestamp and display strings as a
 * serializable bean. Each field is written by its setter and read back unchanged, with no
 * validation and no defaults beyond Java's zero and null.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

public class TTRedPacketInfo  implements Serializable
{
	/**
	 * The explicit serial version keeps earlier serialized instances readable as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = 9044265171718188458L;
	
	private int count;
	private int packetId;
	private String iconUrl;
	private long userId;
	private int roomId;
	private int money;
	private long time;
	private String nickName;
	private String winInfo;
	public int getCount()
	{
		return count;
	}
	/**
	 * The icon accessors read and write the iconUrl field, so the property name differs from the
	 * field name.
	 */
	public String getIcon()
	{
		return iconUrl;
	}
	/**
	 * Returns the int money field widened to long, while the setter still accepts only an int, so
	 * stored values stay within int range.
	 */
	public long getMoney()
	{
		return money;
	}
	public String getNickName()
	{
		return nickName;
	}
	public int getPacketId()
	{
		return packetId;
	}
	public int getRoomId()
	{
		return roomId;
	}
	public long getTime()
	{
		return time;
	}
	public long getUserId()
	{
		return userId;
	}
	public String getWinInfo()
	{
		return winInfo;
	}
	public void setCount(int count)
	{
		this.count=count;
	}
	public void setIcon(String iconUrl)
	{
		this.iconUrl=iconUrl;
	}
	public void setMoney(int money)
	{
		this.money=money;
	}
	public void setNickName(String nickName)
	{
		this.nickName=nickName;
	}
	public void setPacketId(int packetId)
	{
		this.packetId=packetId;
	}
	public void setRoomId(int roomId)
	{
		this.roomId=roomId;
	}
	public void setTime(long time)
	{
		this.time=time;
	}
	public void setUserId(long userId)
	{
		this.userId=userId;
	}
	public void setWinInfo(String winInfo)
	{
		this.winInfo=winInfo;
	}

}
