/*
 * Posts mode, requestType, newsId and newsType to api/ESDynamic; each key appears only after its
 * setter has run.
 */
package com.daltanix.app.data.request;

public class ESDynamicRequest extends ApiRequest {
	public void setMode(int mode) {
		put("mode", mode);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}

	public void setNewsId(String newsId) {
		put("newsId", newsId);
	}

	public void setNewsType(int newsType) {
		put("newsType", newsType);
	}
}
