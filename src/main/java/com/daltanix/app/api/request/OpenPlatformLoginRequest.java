/*
 * Parameters for api/OpenPlatformLogin. Sign-in and registration both go to that same URL, so the
 * "openPlatform" key written in the constructor is present in every body. Every other key appears
 * only once its setter has been called, and a null string passed to a setter removes that key.
 */
package com.daltanix.app.api.request;

import com.daltanix.app.data.request.ApiRequest;

public class OpenPlatformLoginRequest extends ApiRequest {
	// true: sign-in with an open-platform identity; false: account registration.
	public OpenPlatformLoginRequest(boolean openPlatform) {
		put("openPlatform", openPlatform);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public void setIconUrl(String iconUrl) {
		put("iconUrl", iconUrl);
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	public void setAccountType(int accountType) {
		put("accountType", accountType);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setAccount(String account) {
		put("account", account);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}

	public void setDeviceIdMd5(String deviceIdMd5) {
		put("deviceIdMd5", deviceIdMd5);
	}

	public void setCheckCode(String checkCode) {
		put("checkCode", checkCode);
	}
}
