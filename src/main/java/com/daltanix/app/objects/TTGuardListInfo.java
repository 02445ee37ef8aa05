/*
 * Groups a prop's id, name and privilege text with a raw list of entries.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

/**
 * 守护列表
 *
 */
public class TTGuardListInfo {	
	private int propId;
	private String propName;
	private String propPrivilege;
	/**
	 * Starts as an empty list. getInfoList returns the live reference and setInfoList replaces it,
	 * so passing null makes later reads return null.
	 */
	private ArrayList infos = new ArrayList();
	
	public ArrayList getInfoList() {
		return infos;
	}
	public int getPropId() {
		return propId;
	}
	public String getPropName() {
		return propName;
	}
	public String getPropPrivilege() {
		return propPrivilege;
	}
	public void setInfoList(ArrayList infos) {
		this.infos = infos;
	}
	public void setPropId(int propId) {
		this.propId = propId;
	}
	public void setPropName(String propName) {
		this.propName = propName;
	}
	public void setPropPrivilege(String propPrivilege) {
		this.propPrivilege = propPrivilege;
	}	
		
}
