/*
 * Login parameters, posted as JSON to api/Login; each setter writes one key, and calling a setter
 * again overwrites that key.
 */
package com.daltanix.app.api.request;

import android.content.pm.ApplicationInfo;

import com.daltanix.app.data.request.ApiRequest;

public class LoginRequest extends ApiRequest {
	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setAccount(String account) {
		put("account", account);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setAndroidId(String androidId) {
		put("androidId", androidId);
	}

	public void setUuid(String uuid) {
		put("uuid", uuid);
	}

	// Only the package name of the app info is sent.
	public void setAppInfo(ApplicationInfo appInfo) {
		// org.json drops a key that is put with null, so a null app info sends no "appInfo" key at
		// all.
		put("appInfo", appInfo != null ? appInfo.packageName : null);
	}
}
