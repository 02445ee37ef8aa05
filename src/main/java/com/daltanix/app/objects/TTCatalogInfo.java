/*
 * Serializable catalog entry holding an id, a name and a raw list named catelogList.
 */
package com.daltanix.app.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类
 *
 */
public class TTCatalogInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	int catalogId;
	String catalogName;
	/**
	 * Starts null, so getCatelogList returns null until setCatelogList runs. Its elements must be
	 * serializable for this object to serialize.
	 */
	ArrayList catelogList;
	
	public int getCatalogId() {
		return catalogId;
	}
	
	
	public String getCatalogName() {
		return catalogName;
	}
	
	public ArrayList getCatelogList() {
		return catelogList;
	}
	
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	
	
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	
	public void setCatelogList(ArrayList catelogList) {
		this.catelogList = catelogList;
	}
	
}
