/*
 * ApiRequest that sends two strings: a client id under "clientId" and a nickname.
 */
package com.daltanix.app.network.request;

import com.daltanix.app.data.request.ApiRequest;

public class BindGexinRequest extends ApiRequest {
	public void setClientId(String clientId) {
		put("clientId", clientId);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}
}
