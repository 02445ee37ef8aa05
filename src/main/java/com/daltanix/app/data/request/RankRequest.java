/*
 * Posts rankType, slotType and pageSize to api/Rank; the base start and count setters also apply.
 */
package com.daltanix.app.data.request;

public class RankRequest extends ApiRequest {
	public void setRankType(int rankType) {
		put("rankType", rankType);
	}

	public void setSlotType(int slotType) {
		put("slotType", slotType);
	}

	public void setPageSize(int pageSize) {
		put("pageSize", pageSize);
	}
}
