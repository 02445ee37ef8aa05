/*
 * Holds one win notice for a room: the winner (audienceInfo), the gift (giftInfo), room id and
 * name, counts, money, time and a win type. Both nested objects are created eagerly, so their
 * getters return non-null until release() or a setter replaces them.
 */
package com.daltanix.app.objects;

public class ESAwardInfo {
	
	long count;
	
	long dateTime;
	
	boolean playFlash;
	
	int propId;
	
	long roomId;
	
	/**
	 * Public and without accessors, unlike the other fields.
	 */
	public String roomName;
	
	int times;
	
	long totalMoney;
	
	//闪烁条类型: WIN_LUCKY_DRAW 幸运抽奖的奖品 (TTLuckyDrawItem), WIN_GIFT_TIMES 礼物倍数中奖 (TTWinGiftItem)
	public static final int WIN_LUCKY_DRAW = 1, WIN_GIFT_TIMES = 2;
	/**
	 * setWinType stores any int; nothing here checks it against WIN_LUCKY_DRAW or WIN_GIFT_TIMES.
	 */
	int winType;
	
	ESAudienceInfo audienceInfo= new ESAudienceInfo();
	
	ESGiftInfo giftInfo = new ESGiftInfo();

	public ESAudienceInfo getAudienceInfo() {
		return audienceInfo;
	}

	public long getCount() {
		return count;
	}

	public long getDateTime() {
		return dateTime;
	}

	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}

	public boolean getPlayFlash() {
		return playFlash;
	}
    
	public final int getPropId() {
		return propId;
	}

	public long getRoomId() {
		return roomId;
	}

	public int getTimes() {
		return times;
	}

	public final long getTotalMoney() {
		return totalMoney;
	}

	public int getWinType() {
		return winType;
	}
	
	/**
	 * Drops both nested references; after this getAudienceInfo and getGiftInfo return null until
	 * set again, so callers must not read through them after release.
	 */
	public void release() {
		if(audienceInfo != null) {
			audienceInfo = null;
		}
		
		if(giftInfo != null) {
			giftInfo = null;
		}
	}

	public void setAudienceInfo(ESAudienceInfo audienceInfo) {
		this.audienceInfo = audienceInfo;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}

	public void setPlayFlash(boolean playFlash) {
		this.playFlash = playFlash;
	}

	public final void setPropId(int propId) {
		this.propId = propId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public final void setTotalMoney(long totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setWinType(int winType) {
		this.winType = winType;
	}
	
}
