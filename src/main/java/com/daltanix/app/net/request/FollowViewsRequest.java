/*
 * ApiRequest carrying one user's uuid string under the "uuid" key.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class FollowViewsRequest extends ApiRequest {
	public void setUuid(String uuid) {
		put("uuid", uuid);
	}
}
