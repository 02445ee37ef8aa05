/*
 * Pages the fans list by pageIndex, posted to api/FansList.
 */
package com.daltanix.app.data.request;

public class FansListRequest extends ApiRequest {
	public void setPageIndex(int pageIndex) {
		put("pageIndex", pageIndex);
	}
}
