/*
 * Collects device and install details (ids, model, OS version and screen size) into one JSON body
 * posted to api/DeviceStat.
 */
package com.daltanix.app.data.request;

public class DeviceStatRequest extends ApiRequest {
	/**
	 * org.json removes a key that is put with null, so a null id or string is left out of the body
	 * rather than sent as null.
	 */
	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setImei(String imei) {
		put("imei", imei);
	}

	public void setMac(String mac) {
		put("mac", mac);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}

	public void setModel(String model) {
		put("model", model);
	}

	public void setOsVersion(String osVersion) {
		put("osVersion", osVersion);
	}

	public void setScreenHeight(int screenHeight) {
		put("screenHeight", screenHeight);
	}

	public void setScreenWidth(int screenWidth) {
		put("screenWidth", screenWidth);
	}
}
