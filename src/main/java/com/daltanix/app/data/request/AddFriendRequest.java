/*
 * Posts the friendId to add as JSON to api/AddFriend.
 */
package com.daltanix.app.data.request;

public class AddFriendRequest extends ApiRequest {
	public void setFriendId(long friendId) {
		put("friendId", friendId);
	}
}
