/*
 * ApiRequest carrying the feedback text under "content".
 */
package com.daltanix.app.protocol.request;

import com.daltanix.app.data.request.ApiRequest;

public class FeedbackRequest extends ApiRequest {
	public void setContent(String content) {
		put("content", content);
	}
}
