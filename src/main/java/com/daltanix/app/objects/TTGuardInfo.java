/*
 * Holds five private ints, a prop id, original price, prop price, validity period and tId, each
 * read and written through a getter and setter.
 */
package com.daltanix.app.objects;

/**
 * 守护信息
 *
 */
public class TTGuardInfo {	
	private int originalPrice;
	private int periodOfValidity;
	private int propId;
	/**
	 * Has the same three price fields as ESProPriceInfo plus propId and tId; the two classes are
	 * not related by type.
	 */
	private int propPrice;
	private int tId;
	
	public int getOriginalPrice() {
		return originalPrice;
	}
	public int getPeriodOfValidity() {
		return periodOfValidity;
	}
	public int getPropId() {
		return propId;
	}
	public int getPropPrice() {
		return propPrice;
	}
	public int getTId() {
		return tId;
	}
	
	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setPeriodOfValidity(int periodOfValidity) {
		this.periodOfValidity = periodOfValidity;
	}
	public void setPropId(int propId) {
		this.propId = propId;
	}
	public void setPropPrice(int propPrice) {
		this.propPrice = propPrice;
	}
	public void setTId(int tId) {
		this.tId = tId;
	}
	

		
}
