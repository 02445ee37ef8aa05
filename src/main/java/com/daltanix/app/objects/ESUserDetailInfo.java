/*
 * Extends TTUserRoomInfo with profile statistics: actor and rich minimum and maximum values, total
 * consumed and earned amounts, and a fan count, all stored as given.
 */
package com.daltanix.app.objects;

/**
 * 个人信息
 *
 */
public class ESUserDetailInfo extends TTUserRoomInfo{

	/**
	 * This only has an effect if the class is serializable through its parent. In that case it
	 * pins the stream version at 1 instead of a computed one.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No setter checks that a min value stays at or below its matching max value.
	 */
	int actorMax;
	int actorMin;
	int consumeTotal;
	int earnTotal;
	int fansCount;
	int richMax;
	int richMin;

	public int getActorMax() {
		return actorMax;
	}
	
	public int getActorMin() {
		return actorMin;
	}
		
	public int getConsumeTotal() {
		return consumeTotal;
	}
	
	public int getEarnTotal() {
		return earnTotal;
	}
	
	public int getFansCount() {
		return fansCount;
	}
	
	public int getRichMax() {
		return richMax;
	}
	
	public int getRichMin() {
		return richMin;
	}
	
	
	
	public void setActorMax(int actorMax) {
		this.actorMax = actorMax;
	}
	
	public void setActorMin(int actorMin) {
		this.actorMin = actorMin;
	}
	public void setConsumeTotal(int consumeTotal) {
		this.consumeTotal = consumeTotal;
	}
	public void setEarnTotal(int earnTotal) {
		this.earnTotal = earnTotal;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public void setRichMax(int richMax) {
		this.richMax = richMax;
	}
	public void setRichMin(int richMin) {
		this.richMin = richMin;
	}


	
}
