/*
 * Holds a prop's original price, current price, validity period and id as four plain integers,
 * each read and written through its own accessor with no checks, so every value starts at 0 until
 * its setter runs.
 */
package com.daltanix.app.objects;

public class TTPropPriceInfo 
{	
	private int originalPrice;
	private int periodOfValidity;
	private int propId;
	private int propPrice;
	
	public int getOriginalPrice()
	{
		return originalPrice;
	}
	public  int getPeriodOfValidity()
	{
		return periodOfValidity;
		
	}
	public int getPropId()
	{
		return propId;
	}
	public int getPropPrice()
	{
		return propPrice;
	}
	
	
	public void setOriginalPrice(int originalPrice)
	{
		this.originalPrice=originalPrice;
	}
	public void setPeriodOfValidity(int periodOfValidity)
	{
		this.periodOfValidity=periodOfValidity;
	}
	public void setPropId(int propId)
	{
		this.propId=propId;
	}
	public void setPropPrice(int propPrice)
	{
		this.propPrice=propPrice;
	}
	
}
