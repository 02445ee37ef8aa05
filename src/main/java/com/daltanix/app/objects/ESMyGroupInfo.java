/*
 * Holds a host's room group: a tag and a raw list of rooms, which the getter returns by reference
 * rather than as a copy.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

/* 主播方提供一个组房间状态信息 */
public class ESMyGroupInfo {
	/* 房间组中所有房间数据 */
	ArrayList groupArray;

	/* 房间组标签 */
	String groupTag;

	public ArrayList getGroupArray() {
		return groupArray;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupArray(ArrayList groupArray) {
		this.groupArray = groupArray;
	}

	public void setGroupTag(String groupTag) {
		this.groupTag = groupTag;
	}
}
