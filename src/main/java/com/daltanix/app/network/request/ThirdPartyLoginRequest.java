/*
 * ApiRequest for a login through another account. It carries the device uuid, the int channel code
 * and login type, and the username and password strings.
 */
package com.daltanix.app.network.request;

import com.daltanix.app.data.request.ApiRequest;

public class ThirdPartyLoginRequest extends ApiRequest {
	public void setDeviceUuid(String deviceUuid) {
		put("deviceUuid", deviceUuid);
	}

	public void setChannelCode(int channelCode) {
		put("channelCode", channelCode);
	}

	public void setLoginType(int loginType) {
		put("loginType", loginType);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setUsername(String username) {
		put("username", username);
	}
}
