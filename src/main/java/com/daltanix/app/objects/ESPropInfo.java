/*
 * Describes one prop by id, name, style, current price, remaining time, and the name and URL of
 * its file. Its getter and setter pairs store values unchanged.
 */
package com.daltanix.app.objects;

public class ESPropInfo{
	/**
	 * leftTime is a long while the other numbers are int. All fields keep Java defaults (0 or
	 * null) until a setter runs.
	 */
	long leftTime;
	int nowprice;
	String propFileName;
	String propFileUrl;
	int propId;
	String propName;
	int style;

	public long getLeftTime() {
		return leftTime;
	}
	public int getNowprice() {
		return nowprice;
	}
	public String getPropFileName() {
		return propFileName;
	}
	public String getPropFileUrl() {
		return propFileUrl;
	}
	public int getPropId() {
		return propId;
	}
	public String getPropName() {
		return propName;
	}
	public int getStyle() {
		return style;
	}
	
	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}
	public void setNowprice(int nowprice) {
		this.nowprice = nowprice;
	}
	public void setPropFileName(String propFileName) {
		this.propFileName = propFileName;
	}
	public void setPropFileUrl(String propFileUrl) {
		this.propFileUrl = propFileUrl;
	}
	public void setPropId(int propId) {
		this.propId = propId;
	}
	public void setPropName(String propName) {
		this.propName = propName;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	
}
