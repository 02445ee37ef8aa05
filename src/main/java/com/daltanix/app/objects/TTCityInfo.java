/*
 * Serializable city with a parent id and a name. It implements the raw Comparable, so comparing it
 * with anything other than a TTCityInfo throws ClassCastException.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/**
 * 城市（按城市id排序）
 */
public class TTCityInfo implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	int cityId;
	int parentId;
	String name;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Object another) {
		// Ascending by id: city 3 against city 10 gives -7, so 3 sorts first, and equal ids give
		// 0.
		return cityId - ((TTCityInfo) another).cityId;
	}
}
