/*
 * Posts a comment's content with newsId and originalNewsId to api/Comment; keys whose setters were
 * not called are left out.
 */
package com.daltanix.app.data.request;

public class CommentRequest extends ApiRequest {
	public void setContent(String content) {
		put("content", content);
	}

	public void setNewsId(String newsId) {
		put("newsId", newsId);
	}

	public void setOriginalNewsId(String originalNewsId) {
		put("originalNewsId", originalNewsId);
	}
}
