package com.daltanix.app.data.request;

/**
 * Posted to api/AnchorList with start, count and type for paging.
 */
public class AnchorListRequest extends ApiRequest {
	public void setStart(int start) {
		put("start", start);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setType(int type) {
		put("type", type);
	}
}
