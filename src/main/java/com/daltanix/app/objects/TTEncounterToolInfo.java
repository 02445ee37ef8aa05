/*
 * Describes one tool with an id, name, price, resource id and a selected flag. The name field is
 * declared after the methods but behaves like the others.
 */
package com.daltanix.app.objects;

public class TTEncounterToolInfo {
	int price;
	int resID;
	boolean select;
	int toolId;
	
	public int getPrice() {
		return price;
	}
	
	/**
	 * The accessor names use ResId, while the field is named resID.
	 */
	public int getResId() {
		return resID;
	}
	
	public boolean getSelect() {
		return select;
	}
	
	public int getToolId() {
		return toolId;
	}
	
	public String getToolName() {
		return toolName;
	}
	
	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setResId(int resID) {
		this.resID = resID;
	}
	
	public void setSelect(boolean select) {
		this.select = select;
	}
	public void setToolId(int toolId) {
		this.toolId = toolId;
	}
	
	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	String toolName;
}
