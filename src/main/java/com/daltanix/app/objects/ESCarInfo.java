/*
 * Plain holder for one car item: id, name, unit, current and original prices, icon and photo
 * paths, a limit flag, time left, a zip path and an animation flag. Each accessor reads or writes
 * its field directly; the id uses getID and setID.
 */
package com.daltanix.app.objects;

public class ESCarInfo {
	
	private int id;
	private String nickname;
	private String unit;
	/**
	 * No relation between nowprice and origprice is enforced; both are stored as given.
	 */
	private int nowprice;
	private int origprice;
	private String icon;
	private String photo;
	private int ifLimit;
	private int leftTime;
	private String carZip;
	/**
	 * Starts at 0, the same as Java's default, until setCaranim changes it.
	 */
	private int caranim=0;
	public String getCarZip() {
		return carZip;
	}
	
	public int getCaranim() {
		return caranim;
	}

	public int getID() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public int getIfLimit() {
		return ifLimit;
	}

	public int getLeftTime() {
		return leftTime;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNowprice() {
		return nowprice;
	}

	public int getOrigprice() {
		return origprice;
	}

	public String getPhoto() {
		return photo;
	}

	public String getUnit() {
		return unit;
	}
	
	public void setCarZip(String carZip) {
		this.carZip = carZip;
	}

	public void setCaranim(int caranim) {
		this.caranim = caranim;
	}

	public void setID(int id) {
		this.id = id;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIfLimit(int ifLimit) {
		this.ifLimit = ifLimit;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setNowprice(int nowprice) {
		this.nowprice = nowprice;
	}
	
	public void setOrigprice(int origprice) {
		this.origprice = origprice;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	

}
