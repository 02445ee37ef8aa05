/*
 * Holds one posted short video's user id, uploader nickname and media address. An instance is
 * built either empty or from a JSON object.
 */
package com.daltanix.app.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表的短视频
 *
 */
public class ESUserVideoInfo {
	String mediaAddress;
	String nickname;
	int userId;
	
	public ESUserVideoInfo(){
	}
	
	/**
	 * Reads userId, then nickname, then mediaAddress. If a key is missing or has the wrong type,
	 * the JSONException is caught, the trace is printed, and the fields already read are kept. For
	 * example, JSON lacking nickname leaves userId set and both nickname and mediaAddress null. A
	 * null json throws NullPointerException, which this catch does not handle.
	 */
	public ESUserVideoInfo(JSONObject json){
		try {
			this.userId = json.getInt("userId");
			this.nickname = json.getString("nickname");
			this.mediaAddress = json.getString("mediaAddress");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMediaAddress() {
		return mediaAddress;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserId() {
		return userId;
	}

	public void setMediaAddress(String mediaAddress) {
		this.mediaAddress = mediaAddress;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
