/*
 * Holds three integer price figures, an original price, a validity period and a current price,
 * each behind a getter and setter that store values unchanged.
 */
package com.daltanix.app.objects;

public class ESProPriceInfo{
	int originalPrice;
	int periodOfValidity;
	int propPrice;

	public int getOriginalPrice() {
		return originalPrice;
	}
	public int getPeriodOfValidity() {
		return periodOfValidity;
	}
	public int getPropPrice() {
		return propPrice;
	}
	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setPeriodOfValidity(int periodOfValidity) {
		this.periodOfValidity = periodOfValidity;
	}
	public void setPropPrice(int propPrice) {
		this.propPrice = propPrice;
	}
}
