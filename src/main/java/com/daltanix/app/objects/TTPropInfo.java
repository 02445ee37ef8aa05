/*
 * Same shape as ESPropInfo: describes a prop by id, name, style, current price, remaining time,
 * and file name and URL, plus an extra unit field.
 */
package com.daltanix.app.objects;

public class TTPropInfo{
	long leftTime;
	int nowprice;
	String propFileName;
	String propFileUrl;
	int propId;
	String propName;
	int style;
	/**
	 * unit has no getter or setter, so only code in this package can read or set it, directly
	 * through the field; otherwise it stays 0.
	 */
	int unit;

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
