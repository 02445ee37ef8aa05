/*
 * Serializable prop record with a catalog id and name plus a prop id, name, price and URL, each
 * prefixed with meet in field and accessor names.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/**
 * 道具对象
 *
 */
public class TTMeetPropsInfo implements Serializable{
	/**
	 * Pins the serialized version at 1; instances written earlier stay readable only while field
	 * changes remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	int meetCatalogId;
	String meetCatalogName;
	int meetPropId;
	String meetPropName;
	int meetPropPrice;
	String meetPropUrl;
	
	public int getMeetCatalogId() {
		return meetCatalogId;
	}
	
	public String getMeetCatalogName() {
		return meetCatalogName;
	}
	
	public int getMeetPropId() {
		return meetPropId;
	}
	
	public String getMeetPropName() {
		return meetPropName;
	}
	
	public int getMeetPropPrice() {
		return meetPropPrice;
	}
	
	public String getMeetPropUrl() {
		return meetPropUrl;
	}
	
	/**
	 * The setter parameters drop the meet prefix but still write the meet-prefixed fields.
	 */
	public void setMeetCatalogId(int catalogId) {
		this.meetCatalogId = catalogId;
	}
	
	public void setMeetCatalogName(String catalogName) {
		this.meetCatalogName = catalogName;
	}
	
	public void setMeetPropId(int propId) {
		this.meetPropId = propId;
	}
	
	public void setMeetPropName(String propName) {
		this.meetPropName = propName;
	}
	
	public void setMeetPropPrice(int propPrice) {
		this.meetPropPrice = propPrice;
	}
	
	public void setMeetPropUrl(String propUrl) {
		this.meetPropUrl = propUrl;
	}

}
