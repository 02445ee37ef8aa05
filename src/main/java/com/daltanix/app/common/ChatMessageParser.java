/*
 * Reads single fields from a chat message JSON object through independent, stateless getters.
 * Numeric getters return 0 and string getters return null when the key is absent or its value
 * cannot be converted. Sender data uses keys with an "s" prefix and destination data uses keys
 * with a "d" prefix.
 */
package com.daltanix.app.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageParser
{
	/**
	 * Unlike most getters here, it checks has() first, so an absent key returns 0 without
	 * throwing. The catch only handles a present value that cannot be read as an int.
	 */
	public static int getSenderGuard(JSONObject json)
	{
		try
		{
			return json.has("sUserIsGuard") ? json.getInt("sUserIsGuard") : 0;
		}
		catch (JSONException e)
		{
			return 0;
		}
	}

	public static int getDestGuard(JSONObject json)
	{
		try
		{
			return json.has("dUserIsGuard") ? json.getInt("dUserIsGuard") : 0;
		}
		catch (JSONException e)
		{
			return 0;
		}
	}

	public static long getSenderId(JSONObject json)
	{
		try
		{
			return json.getLong("sUserId");
		}
		catch (JSONException e)
		{
			return 0;
		}
	}

	public static String getSenderUrl(JSONObject json)
	{
		try
		{
			return json.getString("sUrl");
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static String getSenderNickname(JSONObject json)
	{
		try
		{
			return json.getString("sNickname");
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static long getDestId(JSONObject json)
	{
		try
		{
			return json.getLong("dUserId");
		}
		catch (JSONException e)
		{
			return 0;
		}
	}

	public static String getDestNickname(JSONObject json)
	{
		try
		{
			return json.getString("dNickname");
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static String getContent(JSONObject json)
	{
		try
		{
			return json.getString("content");
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * An absent chatType reads as 0, the same as an explicit 0, so callers cannot tell the two
	 * apart.
	 */
	public static int getChatType(JSONObject json)
	{
		try
		{
			return json.getInt("chatType");
		}
		catch (JSONException e)
		{
			return 0;
		}
	}
	
	public static int getFansListRank(JSONObject json)
	{
		try
		{
			return json.getInt("fansListRank");
		}
		catch (JSONException e)
		{
			return 0;
		}
	}

}
