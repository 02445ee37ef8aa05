/*
 * Holds an open-platform user's head icon URL, nickname and id string, each stored as received
 * with no checks.
 */
package com.daltanix.app.objects;

public class ESOpenPlatformUserInfo {
	private String headIconUrl;
	private String nickname;
	/**
	 * Only the two UUid methods touch this field.
	 */
	private String UUid;
	public String getHeadIconUrl() {
		return headIconUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public void getUUid(String str) {
		UUid = str;
	}
	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	public String  setUUid() {
		return UUid;
	}
	
}
