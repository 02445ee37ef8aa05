/*
 * Posts a newsType filter as JSON to api/NewsList.
 */
package com.daltanix.app.data.request;

public class NewsListRequest extends ApiRequest {
	public void setNewsType(int newsType) {
		put("newsType", newsType);
	}
}
