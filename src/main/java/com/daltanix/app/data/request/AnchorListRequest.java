/*
 * Posts to api/AnchorList, with the list type under "type".
 */
package com.daltanix.app.data.request;

public class AnchorListRequest extends ApiRequest {
	public void setType(int type) {
		put("type", type);
	}
}
