/*
 * Plain serializable record for one recommended anchor shown during registration, holding its
 * avatar URL, nickname and user id, plus a selection flag.
 */
package com.daltanix.app.loginregister;

import java.io.Serializable;

public class ESRecommendAnchor implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String avatar_url;
    private String nickname;
    private int userId;
    /**
     * Starts true, so each anchor begins selected until the user taps it off.
     */
    private boolean bRecommend = true;
	
	public String getImageUrl() {
		return avatar_url;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public boolean getRecommend() {
		return bRecommend;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setImageUrl(String url) {
		avatar_url = url;
	}
	
	public void setNickname(String name) {
		nickname = name;
	}
	
	public void setRecommend(boolean bRecom) {
		bRecommend = bRecom;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

}
