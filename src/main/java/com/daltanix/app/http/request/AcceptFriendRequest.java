/*
 * ApiRequest for answering a friend request: the action code and the friend's id.
 */
package com.daltanix.app.http.request;

import com.daltanix.app.data.request.ApiRequest;

public class AcceptFriendRequest extends ApiRequest {
	public void setAction(int action) {
		put("action", action);
	}

	public void setFriendId(long friendId) {
		put("friendId", friendId);
	}
}
