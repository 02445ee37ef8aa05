/*
 * ApiRequest whose type is fixed at construction to one of the TYPE_ constants. setTargetUserId
 * then names the user it applies to.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class NotifyRequest extends ApiRequest {
	public static final int TYPE_QUERY = 0, TYPE_SUBSCRIBE = 1, TYPE_UNSUBSCRIBE = 2;

	public NotifyRequest(int type) {
		put("type", type);
	}

	public void setTargetUserId(long targetUserId) {
		put("targetUserId", targetUserId);
	}
}
