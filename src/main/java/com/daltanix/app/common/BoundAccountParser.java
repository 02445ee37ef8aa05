/*
 * Turns the "boundAccounts" array of a JSON object into an ArrayList of ESBindInfo, one per
 * element, setting type and nickname only when the element has them.
 */
package com.daltanix.app.common;

import com.daltanix.app.objects.ESBindInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoundAccountParser
{
	public static ArrayList parseBoundAccounts(JSONObject json)
	{
		ArrayList bindInfos = new ArrayList();
		try
		{
			JSONArray array = json.getJSONArray("boundAccounts");
			for (int i = 0; i < array.length(); ++i)
			{
				ESBindInfo bindInfo = new ESBindInfo();
				JSONObject item = array.getJSONObject(i);
				if (item.has("type"))
					bindInfo.setType(item.getInt("type"));

				if (item.has("nickname"))
					bindInfo.setNickname(item.getString("nickname"));

				bindInfos.add(bindInfo);
			}
		}
		catch (JSONException e)
		{
			// A missing array or an unreadable element ends the loop here, but entries added
			// before it stay, so the result is never null and may be partial.
			e.printStackTrace();
		}
		return bindInfos;
	}
}
