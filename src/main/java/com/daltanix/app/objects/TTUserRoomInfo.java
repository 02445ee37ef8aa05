/*
 * Extends the user profile with room details such as room id, catalog, member and online counts,
 * popularity, schedule times and a video URL, plus an untyped list. setUserInfo copies a chosen
 * subset of profile fields from another TTUserInfo onto this object, and the room-specific values
 * are then filled through the remaining setters. Fields left out of that copy keep whatever this
 * object already held.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

public class TTUserRoomInfo extends TTUserInfo
{
	/**
	 * This serial version is independent of the one TTUserInfo declares.
	 */
	private static final long serialVersionUID = 7669443161966826661L;

	
	long roomId;
	
	int catalogId;
	int classprice;
	int enterConditionType;
	int isRookie;
	int isWeekly;
	int max;
	int ownId;
	int memberNum;
	int onlineNum;
	int popularity;
	
	double endtime;
	double nextstarttime;
	double starttime;

	String  videoUrl;
	String catalog;
	
	private int guard;
    /**
     * Starts as an empty list, but setUserInfoArray stores the caller's reference directly, so
     * that list becomes shared, and passing null makes getUserInfoArray return null.
     */
    private ArrayList userInfoArray = new ArrayList();
	
	
	public String getCatalog()
	{
		 return catalog;
	}
	
	
	public int getCatalogId()
	{
		return catalogId;
	}
	
	public int getClassprice()
	{
		return classprice;
	}
	
	public double getEndtime()
	{
		 return endtime;
	}
	
	public int getEnterConditionType()
	{
		 return enterConditionType;
	}

	public int getGuard()
	{
		return guard;
	}
	
	public int getIsRookie()
	{
		 return isRookie;
	}
	
	public int getIsWeekly()
	{
		 return isWeekly;
	}
	
	public int getMax()
	{
		return max;
	}
	
	public int getMemberNum()
	{
		return memberNum;
	}
	
	public double getNextstarttime()
	{
		 return nextstarttime;
	}
	
	/**
	 * Reads the inherited package-private nickname field, so it returns exactly what
	 * TTUserInfo.getNickname would.
	 */
	@Override
	public String getNickname()
	{
		return nickname;
	}
	
	public int getOnlineNum()
	{
		return onlineNum;
	}
	
	public int getOwnId()
	{
		return ownId;
	}
	
	public int getPopularity()
	{
		return popularity;
	}
	
	public long getRoomId()
	{
		return roomId;
	}
	
	public double getStarttime()
	{
		return starttime;
	}

	public ArrayList getUserInfoArray()
	{
		return userInfoArray;
	}
	
	public String getVideoUrl()
	{
		 return  videoUrl;
	}
	
	public void setCatalog(String catalog)
	{
		
		this.catalog = catalog;
	}
	public void setCatalogId(int catalogId)
	{
		
		this.catalogId = catalogId;
	}
	public void setClassprice(int classprice)
	{
		this.classprice = classprice;
	}
	public void setEndtime(double endtime) 
	{
		 this.endtime=endtime; 
	}
	public void setEnterConditionType(int enterConditionType) 
	{
		 this.enterConditionType=enterConditionType;
	}
	public void setGuard(int guard)
	{
		this.guard=guard;
	}
	
	public void setIsRookie(int isRookie) {
		 this.isRookie=isRookie;
	}
	
	public void setIsWeekly(int isWeekly) {
		 this.isWeekly=isWeekly;  
	}
	
	public void setMax(int max) {
		 this.max=max;   
	}
	
	public void setMemberNum(int memberNum) {
		 this.memberNum=memberNum;   
	}
	
	public void setNextstarttime(double nextstarttime) {
		 this.nextstarttime=nextstarttime;   
	}
	
	@Override
	public void setNickname(String nickname) 
	{
		this.nickname = nickname;
	}
	
	public void setOnlineNum(int onlineNum) {
		 this.onlineNum=onlineNum;   
	}
	
	public void setOwnId(int ownId) {
		 this.ownId=ownId;   
	}
	
	public void setPopularity(int popularity) {
		 this.popularity=popularity;   
	}
	
	public void setRoomId(long roomId) {
		 this.roomId=roomId;   
	}
	
	public void setStarttime(double starttime) {
		 this.starttime=starttime; 
	}
	

	/**
	 * Copies profile values one field at a time through this object's setters, and a null argument
	 * throws NullPointerException on the first getter call. Not copied: actorMax, actorMin, age,
	 * cityName, consumeTotal, earnTotal, iconTag, liveType, name, onLeftSeat, propId, props,
	 * richMax, richMin, starSign, token and meetProps.
	 */
	public void setUserInfo(TTUserInfo userInfo)
	{
		// Because propId and props are not copied, isVip and isSuperVip on this object answer from
		// its own values, not from those of userInfo.
		this.setActorLevel(userInfo.getActorLevel());
		this.setCity(userInfo.getCity());
		this.setBirthday(userInfo.getBirthday());
		this.setUserId(userInfo.getUserId());
		this.setUserType(userInfo.getUserType());
		this.setLuckyId(userInfo.getLuckyId());
		this.setUuid(userInfo.getUuid());
		this.setNickname(userInfo.getNickname());
		this.setSignature(userInfo.getSignature());
		this.setCountry(userInfo.getCountry());

		this.setPortrait_original_url(userInfo.getPortrait_original_url());
		this.setPortrait_128_url(userInfo.getPortrait_128_url());
		this.setPortrait_256_url(userInfo.getPortrait_256_url());
		this.setPortrait_1280_url(userInfo.getPortrait_1280_url());

		this.setPoster_original_url(userInfo.getPoster_original_url());
		this.setPoster_128_url(userInfo.getPoster_128_url());
		this.setPoster_272_url(userInfo.getPoster_272_url());
		this.setPoster_1280_url(userInfo.getPoster_1280_url());

		this.setRichLevel(userInfo.getRichLevel());
		this.setGender(userInfo.getGender());
		this.setOwnerName(userInfo.getOwnerName());

		this.setStyle(userInfo.getStyle());
		this.setStyleId(userInfo.getStyleId());
		this.setEngSkill(userInfo.getEngSkill());
		this.setEngSkill(userInfo.getEngSkill());
		this.setOwnerId(userInfo.getOwnerId());
		this.setOwnerName(userInfo.getOwnerName());
		
		
		this.setFollowCount(userInfo.getFollowCount());
		this.setFansCount(userInfo.getFansCount());
	}


	
	/**
	 * Replaces the list reference without copying, so later changes to the passed list are visible
	 * here.
	 */
	public void setUserInfoArray(ArrayList userInfoArray) {
		this.userInfoArray = userInfoArray;
	}
	public void setVideoUrl(String videoUrl) {
		 this.videoUrl=videoUrl;   
	}
}
