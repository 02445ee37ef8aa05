package com.daltanix.app.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's catalogs (TTCatalogInfo), set by the caller.
 */
public class CatalogData {

	/**
	 * Starts empty rather than null.
	 */
	private List dataList = new ArrayList();

	public CatalogData(Context context) {
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		// The caller's list is kept as is, so later changes to it show through getDataList.
		this.dataList = dataList;
	}
}
