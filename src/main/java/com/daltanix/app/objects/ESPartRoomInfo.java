/*
 * Serializable section with an id, a name and an online count. Only the name has a getter; the
 * other two are written through setters.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/**
 * 推荐主播分区
 */
public class ESPartRoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	int partId;
	String partName;
	int onlineCount;

	public void setPartId(int partId) {
		this.partId = partId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}
}
