/*
 * ApiRequest for one page of the friend list, filtered by an int status.
 */
package com.daltanix.app.http.request;

import com.daltanix.app.data.request.ApiRequest;

public class FriendListRequest extends ApiRequest {
	public void setPage(int page) {
		put("page", page);
	}

	public void setStatus(int status) {
		put("status", status);
	}
}
