/*
 * Serializable push message with package-visible fields. Type, title, message and URL have
 * getters. Description, version code and feature have setters only. It also holds a TTUserRoomInfo
 * for the room the message refers to.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/**
 * 推送消息
 */
public class ESNotification implements Serializable {
	private static final long serialVersionUID = 1L;

	String type;
	String title;
	String msg;
	String description;
	int versioncode;
	String feature;
	String url;
	/**
	 * The room info is created with the object, so getUserRoomInfo returns a non-null instance to
	 * fill in. Serializing this message also writes it, so its type must be serializable too.
	 */
	TTUserRoomInfo userRoomInfo = new TTUserRoomInfo();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public TTUserRoomInfo getUserRoomInfo() {
		return userRoomInfo;
	}
}
