/*
 * Describes one gift: gift and catalog ids, catalog and gift names, an int belong value, price,
 * Android asset paths, display-position and total-display counts, an animation flag and a play
 * count. Every field is package-private with a plain getter and setter, so classes in this package
 * can also read and write the fields directly.
 */
package com.daltanix.app.objects;

/* 礼物信息 */
public class ESGiftInfo {
	int belong;

	int catalogId;

	// 礼物目录
	String catalogName;

	/* 礼物播放数量 */
	int giftCount = 0;

	/**
	 * Identifies the gift; nothing here ensures it is unique or non-zero.
	 */
	int giftId;

	// 礼物名称
	String giftName;

	// 逐帧动画路径
	String androidGif;

	// 礼物图标
	String androidIcon;

	// 礼物小图标
	String androidSmallIcon;

	// 压缩包
	String androidZip;

	// 礼物价格
	int sendPrice;

	// 显示在底部
	int showInBottom;

	// 显示在中间
	int showInMiddle;

	// 显示在顶部
	int showInTop;

	// 总的显示次数
	int showTotal;

	// 是否需要播放动画
	int animation;

	/**
	 * Android asset fields hold whatever strings the setters receive; ESGiftResInfo keeps separate
	 * pre and suf URL parts under the same four names, and nothing in these classes joins them.
	 */
	public String getAndroidGif() {
		return androidGif;
	}

	public String getAndroidIcon() {
		return androidIcon;
	}

	public String getAndroidSmallIcon() {
		return androidSmallIcon;
	}

	public String getAndroidZip() {
		return androidZip;
	}

	/**
	 * Returns the int animation flag; no value range is enforced.
	 */
	public int getAnimation() {
		return animation;
	}

	public int getBelong() {
		return belong;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getSendPrice() {
		return sendPrice;
	}

	public int getShowInBottom() {
		return showInBottom;
	}

	public int getShowInMiddle() {
		return showInMiddle;
	}

	public int getShowInTop() {
		return showInTop;
	}

	public int getShowTotal() {
		return showTotal;
	}

	public void setAndroidGif(String androidGif) {
		this.androidGif = androidGif;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}

	public void setAndroidSmallIcon(String androidSmallIcon) {
		this.androidSmallIcon = androidSmallIcon;
	}

	public void setAndroidZip(String androidZip) {
		this.androidZip = androidZip;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public void setBelong(int belong) {
		this.belong = belong;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	/**
	 * Sets the play count, which starts at 0; ESGiftMsgInfo keeps its own separate count.
	 */
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setSendPrice(int sendPrice) {
		this.sendPrice = sendPrice;
	}

	public void setShowInBottom(int showInBottom) {
		this.showInBottom = showInBottom;
	}

	public void setShowInMiddle(int showInMiddle) {
		this.showInMiddle = showInMiddle;
	}

	public void setShowInTop(int showInTop) {
		this.showInTop = showInTop;
	}

	public void setShowTotal(int showTotal) {
		this.showTotal = showTotal;
	}

}
