/*
 * Pages the attention list by pageIndex, posted to api/AttentionList.
 */
package com.daltanix.app.data.request;

public class AttentionListRequest extends ApiRequest {
	public void setPageIndex(int pageIndex) {
		put("pageIndex", pageIndex);
	}
}
