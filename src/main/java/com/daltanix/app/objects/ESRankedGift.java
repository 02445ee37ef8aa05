/*
 * Extends ESGiftInfo with a user id, nickname, actor and rich levels, a starGift count and a
 * total, each behind a plain getter and setter.
 */
package com.daltanix.app.objects;

public class ESRankedGift extends ESGiftInfo{
	int actorLevel;
	String nickname;
	int richLevel;
	int starGift;
	/**
	 * ESUserRankedGift overrides getTotal and setTotal with its own total field, so on that
	 * subtype these accessors do not touch this field.
	 */
	int total;
	int userId;

	public int getActorLevel() {
		return actorLevel;
	}
	public String getNickname() {
		return nickname;
	}
	public int getRichLevel() {
		return richLevel;
	}
	public int getStarGift() {
		return starGift;
	}
	public int getTotal() {
		return total;
	}
	public int getUserId() {
		return userId;
	}
	
	public void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}
	public void setStarGift(int starGift) {
		this.starGift = starGift;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
