/*
 * Pairs a gift with a count; giftInfo is created eagerly, and this count is separate from the
 * gift's own giftCount.
 */
package com.daltanix.app.objects;

/* 封装msg和礼物信息 */
public class ESGiftMsgInfo {
	int count;
	
	ESGiftInfo giftInfo = new ESGiftInfo();

	public int getCount() {
		return count;
	}

	public ESGiftInfo getGiftInfo() {
		return giftInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGiftInfo(ESGiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}
}
