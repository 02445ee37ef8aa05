/*
 * ApiRequest for a lucky-gift operation: an opType code, the gift count and the version code the
 * caller passes.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class LuckyGiftRequest extends ApiRequest {
	public void setOpType(int opType) {
		put("opType", opType);
	}

	public void setGiftNum(int giftNum) {
		put("giftNum", giftNum);
	}

	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}
}
