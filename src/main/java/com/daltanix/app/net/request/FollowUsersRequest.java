/*
 * ApiRequest sending the followed ids as one string under "followIds".
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class FollowUsersRequest extends ApiRequest {
	public void setFollowIds(String followIds) {
		put("followIds", followIds);
	}
}
