/*
 * ApiRequest naming the friend to remove by a long id.
 */
package com.daltanix.app.http.request;

import com.daltanix.app.data.request.ApiRequest;

public class DeleteFriendRequest extends ApiRequest {
	public void setFriendId(long friendId) {
		put("friendId", friendId);
	}
}
