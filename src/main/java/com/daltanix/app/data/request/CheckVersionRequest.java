/*
 * Posts a versionCode and a channelCode as JSON to api/CheckVersion.
 */
package com.daltanix.app.data.request;

public class CheckVersionRequest extends ApiRequest {
	public void setVersionCode(int versionCode) {
		put("versionCode", versionCode);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}
}
