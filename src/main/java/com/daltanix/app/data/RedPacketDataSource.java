/*
 * Reuses RoomDataLoader's request and its "roomTotal" handling, replacing only the list parse. A
 * reply without "roomList" makes getJSONArray throw, and requestData turns that into null, so the
 * listener sees a failed load rather than an empty list.
 */
package com.daltanix.app.data;

import android.content.Context;

import com.daltanix.app.common.JsonResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a room's red packets: the reply lists them under "roomList" as TTRedPacketInfo entries.
 */
public class RedPacketDataSource extends RoomDataLoader {

	public RedPacketDataSource(Context context) {
		super(context);
	}

	@Override
	protected List parseList(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray("roomList");
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(JsonResponseParser.parseRedPacket(array.getJSONObject(i)));
		}
		return list;
	}
}
