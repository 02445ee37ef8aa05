/*
 * Serializable record of one KTV booking request: the poster (user id, nickname, portrait, gender,
 * actor level, lucky id), the booking id and title, and the requirements (address, gender, type,
 * and time and point amounts as doubles), plus counsel, keep and count values. Accessors copy
 * fields in and out without checks.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/* KTV预约信息  */

public class ESKTVAppointInfo implements Serializable {

	/**
	 * Kept at 1; changing it breaks reading back instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;

	private int actorLevel;

	private int appointId;

	private int appointNum;

	private int gender;

	private int isCounsel;

	private int isKeep;

	private int luckyId;

	private String nickname;

	private String portrait_128_url;

	private String requireAddress;

	private int requireGender;

	private double requirePoint;

	/**
	 * requireTime is a double like requirePoint; its unit is not fixed here.
	 */
	private double requireTime;

	/**
	 * Int type code stored as given; no range is checked.
	 */
	private int requireType;

	private String title;

	private long userId;


	/**
	 * Setters for appointNum and isKeep are spelled SetAppointNum and SetIsKeep with a capital S;
	 * callers must use these exact names.
	 */
	public void SetAppointNum(int appointNum) {
		this.appointNum = appointNum;
	}


	public void SetIsKeep(int isKeep) {
		this.isKeep = isKeep;
	}

	public int getActorLevel() {
		return actorLevel;
	}

	public int getAppointId() {
		return appointId;
	}

	public int getAppointNum() {
		return appointNum;
	}

	public int getGender() {
		return gender;
	}

	public int getIsCounsel() {
		return isCounsel;
	}

	public int getIsKeep() {
		return isKeep;
	}

	public int getLuckyId() {
		return luckyId;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * The portrait_128_url field is reached through getPortrait_path_128 and setPortrait_path_128,
	 * not through accessors named after the field.
	 */
	public String getPortrait_path_128() {
		return portrait_128_url;
	}

	public String getRequireAddress() {
		return requireAddress;
	}

	public int getRequireGender() {
		return requireGender;
	}

	public double getRequirePoint() {
		return requirePoint;
	}

	public double getRequireTime() {
		return requireTime;
	}

	public int getRequireType() {
		return requireType;
	}

	public String getTitle() {
		return title;
	}

	public long getUserId() {
		return userId;
	}

	public void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public void setAppointId(int appointId) {
		this.appointId = appointId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsCounsel(int isCounsel) {
		this.isCounsel = isCounsel;
	}

	public void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait_path_128(String portrait_128_url) {
		this.portrait_128_url = portrait_128_url;
	}

	public void setRequireAddress(String requireAddress) {
		this.requireAddress = requireAddress;
	}

	public void setRequireGender(int requireGender) {
		this.requireGender = requireGender;
	}

	public void setRequirePoint(double requirePoint) {
		this.requirePoint = requirePoint;
	}

	public void setRequireTime(double requireTime) {
		this.requireTime = requireTime;
	}

	public void setRequireType(int requireType) {
		this.requireType = requireType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
