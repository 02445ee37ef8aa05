package com.daltanix.app.data;

import android.content.Context;

import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.galhttprequest.MyHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads a list reply ("roomTotal" and "roomList") of the room, attention or fans list request.
 */
public class RoomDataLoader extends AsyncDataLoader {

	public RoomDataLoader(Context context) {
		super(context);
	}

	/**
	 * Runs on the loader's worker thread and blocks on the POST.
	 */
	@Override
	protected List requestData(ApiRequest request) {
		String response = MyHttpClient.executePost(context, request.getUrl(), request.getPostJson());
		// No reply at all is reported as a failed load.
		if (response == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			// The total is set before the list is parsed, so it updates even when the list then
			// fails.
			totalData = JsonResponseParser.parseRoomTotal(json);
			return parseList(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The TTUserRoomInfo entries of "roomList"; null when it is missing. */
	protected List parseList(JSONObject json) throws JSONException {
		return JsonResponseParser.parseRoomList(json);
	}
}
