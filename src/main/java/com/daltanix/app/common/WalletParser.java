/*
 * Reads self.leftMoney from a JSON object, returning 0 when either key is absent or unreadable, so
 * a real zero balance looks the same.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class WalletParser
{
	public static long getLeftMoney(JSONObject json)
	{
		try
		{
			if (json.has("self"))
			{
				JSONObject selfJSONObject = json.getJSONObject("self");
				if (selfJSONObject.has("leftMoney"))
					return selfJSONObject.getLong("leftMoney");
			}
		}
		catch (JSONException e)
		{
		}

		return 0;
	}
}
