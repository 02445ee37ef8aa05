/*
 * Builds ESGiftInfo objects from a gift list response. Each entry also gets its resource URLs,
 * made from the prefix and suffix strings in "giftListResourceURL" wrapped around the entry's id.
 * parseGiftList fills every gift field and four URLs, and returns the shared ESGiftResInfo.
 * parseGiftItems reads prop entries, where the id is taken from propId, and builds only the icon
 * URL. parseGiftResInfo must run before the loop so the prefixes and suffixes exist when the URLs
 * are formatted.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.ESGiftResInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftParser
{
	public static int getGiftVersion(JSONObject json)
	{
		try
		{
			return json.getInt("giftVersion");
		}
		catch (JSONException e)
		{
			return 0;
		}
	}
	
	/**
	 * Appends to the caller's list rather than returning one. It returns null when the resource
	 * block or list is missing or empty. If a JSONException happens partway through, it also
	 * returns null, but gifts already appended stay in the list.
	 */
	public static ESGiftResInfo parseGiftList(JSONObject json, ArrayList list)
	{
		try
		{
			JSONObject urlJson = json.getJSONObject("giftListResourceURL");
			if (urlJson == null)
				return null;

			JSONArray list_JSONArray = json.getJSONArray("giftList");
			if (list_JSONArray == null || list_JSONArray.length() == 0)
				return null;

			ESGiftResInfo giftResInfo = new ESGiftResInfo();
			parseGiftResInfo(urlJson, giftResInfo);
			for (int i = 0; i < list_JSONArray.length(); ++i)
			{
				ESGiftInfo giftInfo = new ESGiftInfo();
				JSONObject element = list_JSONArray.getJSONObject(i);

				parseGiftInfo(element, giftInfo);

				// Each URL is prefix + decimal id + suffix; for example, prefix "p/", giftId 12
				// and suffix ".png" give "p/12.png".
				giftInfo.setAndroidIcon(String.format("%s%d%s", giftResInfo.getAndroidIcon_preURL(), giftInfo.getGiftId(), giftResInfo.getAndroidIcon_sufURL()));
				giftInfo.setAndroidSmallIcon(String.format("%s%d%s", giftResInfo.getAndroidSmallIcon_preURL(), giftInfo.getGiftId(), giftResInfo.getAndroidSmallIcon_sufURL()));
				giftInfo.setAndroidGif(String.format("%s%d%s", giftResInfo.getAndroidGif_preURL(), giftInfo.getGiftId(), giftResInfo.getAndroidGif_sufURL()));
				giftInfo.setAndroidZip(String.format("%s%d%s", giftResInfo.getAndroidZip_preURL(), giftInfo.getGiftId(), giftResInfo.getAndroidZip_sufURL()));

				list.add(giftInfo);
			}

			return giftResInfo;
		}
		catch (JSONException e)
		{
			return null;
		}
	}
	
	/**
	 * giftId, catalogName and catalogId are always written, falling back to 0 or null. The other
	 * fields are written only when present, so otherwise they keep whatever the ESGiftInfo already
	 * held.
	 */
	public static void parseGiftInfo(JSONObject json, ESGiftInfo giftInfo)
	{
		try
		{
			giftInfo.setGiftId(json.has("giftId") ? json.getInt("giftId") : 0);

			if (json.has("giftCount"))
				giftInfo.setGiftCount(json.getInt("giftCount"));

			if (json.has("belong"))
				giftInfo.setBelong(json.getInt("belong"));

			if (json.has("sendPrice"))
				giftInfo.setSendPrice(json.getInt("sendPrice"));

			if (json.has("giftName"))
				giftInfo.setGiftName(json.getString("giftName"));

			giftInfo.setCatalogName(json.has("catalogName") ? json.getString("catalogName") : null);
			giftInfo.setCatalogId(json.has("catalogId") ? json.getInt("catalogId") : 0);

			if (json.has("animation"))
				giftInfo.setAnimation(json.getInt("animation"));
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Copies each of the eight prefix/suffix strings only if present; an unreadable value silently
	 * leaves the remaining ones unset.
	 */
	public static void parseGiftResInfo(JSONObject urlJson, ESGiftResInfo giftResInfo)
	{
		try
		{
			if (urlJson.has("androidIcon_preURL"))
				giftResInfo.setAndroidIcon_preURL(urlJson.getString("androidIcon_preURL"));

			if (urlJson.has("androidIcon_sufURL"))
				giftResInfo.setAndroidIcon_sufURL(urlJson.getString("androidIcon_sufURL"));

			if (urlJson.has("androidSmallIcon_preURL"))
				giftResInfo.setAndroidSmallIcon_preURL(urlJson.getString("androidSmallIcon_preURL"));

			if (urlJson.has("androidSmallIcon_sufURL"))
				giftResInfo.setAndroidSmallIcon_sufURL(urlJson.getString("androidSmallIcon_sufURL"));

			if (urlJson.has("androidGif_preURL"))
				giftResInfo.setAndroidGif_preURL(urlJson.getString("androidGif_preURL"));

			if (urlJson.has("androidGif_sufURL"))
				giftResInfo.setAndroidGif_sufURL(urlJson.getString("androidGif_sufURL"));

			if (urlJson.has("androidZip_preURL"))
				giftResInfo.setAndroidZip_preURL(urlJson.getString("androidZip_preURL"));

			if (urlJson.has("androidZip_sufURL"))
				giftResInfo.setAndroidZip_sufURL(urlJson.getString("androidZip_sufURL"));
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Unlike parseGiftList, this returns a new list. On any JSONException it returns null rather
	 * than a partial list.
	 */
	public static ArrayList parseGiftItems(JSONObject json)
	{
		ArrayList list = new ArrayList();
		try
		{
			JSONObject urlJson = json.getJSONObject("giftListResourceURL");
			if (urlJson == null)
				return null;

			JSONArray list_JSONArray = json.getJSONArray("giftList");
			if (list_JSONArray == null || list_JSONArray.length() == 0)
				return null;

			ESGiftResInfo giftResInfo = new ESGiftResInfo();
			parseGiftResInfo(urlJson, giftResInfo);
			for (int i = 0; i < list_JSONArray.length(); ++i)
			{
				ESGiftInfo giftInfo = new ESGiftInfo();
				JSONObject element = list_JSONArray.getJSONObject(i);

				parsePropInfo(element, giftInfo);

				// Only the icon URL is built for props; the small icon, gif and zip URLs are left
				// as the new ESGiftInfo has them.
				giftInfo.setAndroidIcon(String.format("%s%d%s", giftResInfo.getAndroidIcon_preURL(), giftInfo.getGiftId(), giftResInfo.getAndroidIcon_sufURL()));
				list.add(giftInfo);
			}
		}
		catch (JSONException e)
		{
			return null;
		}
		return list;
	}

	/**
	 * Maps a prop entry onto ESGiftInfo: propId goes into the gift id, defaulting to 0, and
	 * awardPrice into the send price.
	 */
	public static void parsePropInfo(JSONObject json, ESGiftInfo giftInfo)
	{
		try
		{
			giftInfo.setGiftId(json.has("propId") ? json.getInt("propId") : 0);

			if (json.has("awardPrice"))
				giftInfo.setSendPrice(json.getInt("awardPrice"));
		}
		catch (JSONException e)
		{
		}
	}

}
