/*
 * Plain holder for one user who has applied to join the mic as a guest: user id, room id,
 * nickname, phone number, portrait URL, gender, two level values and a required point amount as a
 * double. Every accessor reads or writes its field directly, with no validation and no defaults
 * beyond Java's zero and null.
 */
package com.daltanix.app.objects;

/** * 嘉宾申请登麦用户信息 */ 
public class ESAppointmentMemberInfo { 
	private int actorLevel; 
	private int gender; 
	private String nickname;
	private String phoneNum;
	private String portrait_128_url; 
	private double requirePoint; 
	private int richLevel; 
	/**
	 * User and room ids are longs, while the level and gender fields are ints.
	 */
	private long roomId; 
	private long userId; 
	public int getActorLevel() { 
		return actorLevel; 
	} 
	public int getGender() { 
		return gender; 
	} 
	public String getNickname() { 
		return nickname; 
	} 
	
	public String getPhoneNum(){
		return phoneNum;
	}
	public String getPortrait_128_url() { 
		return portrait_128_url; 
	} 
	public double getRequirePoint() { 
		return requirePoint; 
	} 
	public int getRichLevel() { 
		return richLevel; 
	} 
	public long getRoomId() { 
		return roomId; 
	} 
	public long getUserId() { 
		return userId; 
	} 
	public void setActorLevel(int actorLevel) { 
		this.actorLevel = actorLevel; 
	} 
	public void setGender(int gender) { 
		this.gender = gender; 
	} 
	public void setNickname(String nickname) { 
		this.nickname = nickname; 
	} 
	
	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
	}
	
	public void setPortrait_128_url(String portrait_128_url) { 
		this.portrait_128_url = portrait_128_url; 
	} 
	public void setRequirePoint(double requirePoint) { 
		this.requirePoint = requirePoint; 
	} 
	public void setRichLevel(int richLevel) { 
		this.richLevel = richLevel; 
	} 
	public void setRoomId(long roomId) { 
		this.roomId = roomId; 
	} 
	public void setUserId(long userId) { 
		this.userId = userId; 
	} }
