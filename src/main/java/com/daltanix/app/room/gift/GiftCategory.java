/*
 * Groups gift records under one category id in insertion order, and orders and compares categories
 * by that id alone; release empties and drops the list.
 */
package com.daltanix.app.room.gift;

import com.daltanix.app.objects.ESGiftInfo;

import java.util.ArrayList;

public final class GiftCategory implements Comparable
{
	private int categoryId;
	private String categoryName;
	private ArrayList giftArray = new ArrayList();
	
	public GiftCategory(int categoryId,String categoryName)
	{
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	public final void add(ESGiftInfo giftInfo) {
		giftArray.add(giftInfo);
	}

	/**
	 * Sorts ascending by categoryId; equal ids give -1, never 0.
	 */
	@Override
	public int compareTo(Object another) 
	{
		GiftCategory other = (GiftCategory)another;
		if(categoryId>other.categoryId) {
			return 1;
		}
		return -1;
	}

	@Override
	public final boolean equals(Object o)
	{
		if(o instanceof GiftCategory)
		{
			GiftCategory gc = (GiftCategory)o;
			return gc.categoryId==categoryId;
		}
		return false;
	}
	
	/**
	 * Linear scan that returns the first gift with a matching id, or null when none matches or
	 * after release.
	 */
	public final ESGiftInfo findGiftInfo(int giftId)
	{
		if(giftArray!=null)
		{
			for(int i=0; i<giftArray.size(); i++)
			{
				ESGiftInfo giftInfo = (ESGiftInfo)giftArray.get(i);
				if(giftInfo.getGiftId()==giftId) {
					return giftInfo;
				}
			}
		}
		else return null;
		return null;
	}

	public final int getCategoryId() {
		return categoryId;
	}
	
	public final String getCategoryName() {
		return categoryName;
	}
	
	public final ArrayList getGiftArray() {
		return giftArray;
	}

	/**
	 * After release, add and getGiftArray see a null list, so add throws NullPointerException.
	 */
	public final void release()
	{
		categoryName = null;

		if(giftArray!=null) {
			giftArray.clear();
		}
		giftArray = null;
	}
	
	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	public final void setCategroyName(String categoryName) {
		this.categoryName = categoryName;
	}
	
}
