package com.daltanix.app.data.request;

/**
 * The anchor list parameters, within one catalog.
 */
public class PartListRequest extends AnchorListRequest {
	/**
	 * Posted to api/PartList with catalogId plus the inherited start, count and type.
	 */
	public void setCatalogId(int catalogId) {
		put("catalogId", catalogId);
	}
}
