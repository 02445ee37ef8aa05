/*
 * Holds the gift catalog as category groups built from a flat gift list, plus a separate list of
 * lucky gifts, behind a lazily created shared instance. loadLocalGift parses the stored gift JSON
 * and passes the result to init, which groups gifts by catalog id and sorts the categories; the
 * lookup methods then scan those groups. release and uninit empty the catalog so that init can run
 * again.
 */
package com.daltanix.app.room.gift;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.GiftParser;
import com.daltanix.app.objects.ESGiftInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物管理器类
 */
public final class GiftManager
{
	public static final int GIFT_ANIMATION_TYPE_GIF 		 = 1;
	public static final int GIFT_ANIMATION_SWF				 = 2;
	public static final int GIFT_ANIMATION_SHAPE			 = 3;
	public static final int GIFT_ANIMATION_SEQUENCE		     = 4;
	public static final int GIFT_ANIMATION_PARTICLE			 = 5;
	
	/**
	 * Set only by an init that builds categories and cleared by uninit; release alone leaves it
	 * true.
	 */
	private Boolean bInited;
	private ArrayList mLuckyGetGiftArray = new ArrayList();
	private ArrayList giftCategoryArray;
	private static GiftManager giftManager;

	/**
	 * Creates the shared instance on first call; later calls return the same object.
	 */
	public static GiftManager getGiftManager()
	{
		if(giftManager==null) {
			giftManager = new GiftManager();
		}
		return giftManager;
	}
	
	public GiftManager()
	{
		bInited = false;
		giftCategoryArray = new ArrayList();
	}
	
	public GiftCategory findGiftCategroy(int categroyId)
	{
		GiftCategory giftCategory = null;
		for(int i=0; i<giftCategoryArray.size(); i++)
		{
			giftCategory = (GiftCategory)giftCategoryArray.get(i);
			if(categroyId==giftCategory.getCategoryId()) {
				return giftCategory;
			}
		}
		return null;
	}
	
	/**
	 * Searches only the lucky-gift list, not the categories.
	 */
	public ESGiftInfo findStoreGiftInfo(int giftId)
	{
		if(mLuckyGetGiftArray.size()==0 ) 
			return null;
		else {
			for(int i =0;i<mLuckyGetGiftArray.size();i++)
			{
				if(((ESGiftInfo) mLuckyGetGiftArray.get(i)).getGiftId() == giftId){
					return (ESGiftInfo) mLuckyGetGiftArray.get(i);
				}
			}
		}
		return null;
	}
	
	public ArrayList getGiftCategroyArray(){
		return giftCategoryArray;
	}
	
	/**
	 * The index refers to the sorted category order; an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public String getGiftCategroyName(int index) {
		GiftCategory giftCategory = (GiftCategory)giftCategoryArray.get(index);
		return giftCategory.getCategoryName();
	}

	public ESGiftInfo getGiftInfo(int giftId)
	{
		if(giftCategoryArray!=null)
		{
			for(int i=0; i<giftCategoryArray.size(); i++)
			{
				GiftCategory giftCategory = (GiftCategory)giftCategoryArray.get(i);
				ESGiftInfo giftInfo = giftCategory.findGiftInfo(giftId);
				if(giftInfo!=null) {
					return giftInfo;
				}
			}
		}
		return null;
	}

	public ArrayList getLuckyGetGiftArray() {
		return mLuckyGetGiftArray;
	}

	public final void init(ArrayList giftlist)
	{
		// Runs only while no categories exist, so a second init without release is ignored.
		// Example: gifts with catalog ids 5, 2, 5 give category 2 holding the second gift, then
		// category 5 holding the first and third in that order.
		if(giftCategoryArray.size() <= 0)
		{
			for(int i=0; i<giftlist.size(); i++)
			{
				ESGiftInfo giftInfo = (ESGiftInfo)giftlist.get(i);
				GiftCategory giftCategory = findGiftCategroy(giftInfo.getCatalogId());
				if(giftCategory==null)
				{
					giftCategory = new GiftCategory(giftInfo.getCatalogId(), 
							giftInfo.getCatalogName());
					giftCategory.add(giftInfo);
					giftCategoryArray.add(giftCategory);
				}
				else {
					giftCategory.add(giftInfo);
				}
			}
			Collections.sort(giftCategoryArray);
			bInited = true;
		}
	}
	
	public boolean isInit() {
		return bInited;
	}

	public final boolean loadLocalGift()
	{
		ArrayList giftArray = new ArrayList();
		String giftJsonString = null;
		JSONObject jsonObject = null;
		
		try {									
			giftJsonString = AppSettings.getInstance().getGiftArray();
			if(giftJsonString!=null)
			{
				jsonObject = new JSONObject(giftJsonString);
				GiftParser.parseGiftList(jsonObject, giftArray);
			}
		} catch (JSONException e) {								
			e.printStackTrace();
		}
		
		boolean bSuccess = true;
		// A null string, a JSONException or a result with no gifts all land here; the stored gift
		// version drops to 0.
		if(giftArray.size()==0) {
			AppSettings.getInstance().setGiftVersion(0);
			bSuccess = false;
		}
		else 
		{
			// Fills the shared instance rather than this one; if it already has categories nothing
			// changes, yet true is still returned.
			GiftManager.getGiftManager().init(giftArray);
		}
		
		// Clearing the temporary list leaves the categories intact, because they hold their own
		// references to the gift objects.
		giftArray.clear();
		return bSuccess;
	}
	
	public final void release()
	{
		GiftCategory giftCategory;
		Iterator iterator = giftCategoryArray.iterator();
		
		while(iterator.hasNext())
		{
			giftCategory = (GiftCategory)iterator.next();
			if(giftCategory!=null) {
				giftCategory.release();
			}
		}
		giftCategoryArray.clear();
	}
	
	public void setLuckyGetGiftArray(ArrayList luckyGetGiftArray) {
		this.mLuckyGetGiftArray = luckyGetGiftArray;
	}

	public final void uninit()
	{
		release();
		bInited = false;
	}

}
