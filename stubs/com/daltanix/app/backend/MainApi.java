// Stands in for the app server's main-screen API: room lists, banner, recommend groups, live follows, device stats, version check.
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainApi {

	static void register(BackendServer server) {
		final BackendState st = server.state;

		// Rooms of the catalog / city asked for (0 or absent: any), live ones first, busiest first.
		server.route("RoomList", body -> roomList(st, body, filter(st, body, false)));

		server.route("Recommend", body -> roomList(st, body, filter(st, body, true)));

		// The requesting user's followed anchors that are live now.
		server.route("AnchorList", body -> {
			List<Room> live = new ArrayList<Room>();
			for (Room r : filter(st, body, true)) {
				if (st.followsOf(body.optLong("userId")).contains(r.userId)) {
					live.add(r);
				}
			}
			return roomList(st, body, live);
		});

		server.route("Activities", body -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : st.activities) {
				if (!body.has("type") || a.optInt("type") == body.optInt("type")) {
					list.put(a);
				}
			}
			return new JSONObject().put("activityList", list);
		});

		// Recommend groups: each part that has live rooms of the catalog asked for, with those rooms.
		server.route("PartList", body -> {
			List<Room> live = filter(st, body, true);
			List<JSONObject> parts = new ArrayList<JSONObject>();
			for (Map.Entry<Integer, String> part : st.parts.entrySet()) {
				JSONArray rooms = new JSONArray();
				int online = 0;
				for (Room r : live) {
					if (r.partId == part.getKey()) {
						rooms.put(st.roomJson(r));
						online += r.onlineNum;
					}
				}
				if (rooms.length() > 0) {
					parts.add(new JSONObject().put("partId", part.getKey()).put("partName", part.getValue())
							.put("onlineCount", online).put("roomList", rooms));
				}
			}
			return new JSONObject().put("partList", new JSONArray(BackendServer.page(parts, body)));
		});

		// The newest app version; the app compares latestVersionCode with its own.
		server.route("CheckVersion", body -> new JSONObject().put("latestVersionCode", st.latestVersionCode)
				.put("latestVersionName", st.latestVersionName).put("latestVersionDesc", st.latestVersionDesc)
				.put("latestVersionUrl", st.latestVersionUrl));

		server.route("DeviceStat", body -> {
			st.deviceStats.add(body);
			return new JSONObject();
		});
	}

	/** Rooms matching body's catalogId and cityId (when given and not 0), sorted live first, then by onlineNum. */
	static List<Room> filter(BackendState st, JSONObject body, boolean liveOnly) {
		List<Room> list = new ArrayList<Room>();
		for (Room r : st.rooms.values()) {
			int catalogId = body.optInt("catalogId"), cityId = body.optInt("cityId");
			if ((catalogId == 0 || r.catalogId == catalogId) && (cityId == 0 || st.users.get(r.userId).city == cityId)
					&& (r.live || !liveOnly)) {
				list.add(r);
			}
		}
		list.sort((a, b) -> a.live != b.live ? (a.live ? -1 : 1) : b.onlineNum - a.onlineNum);
		return list;
	}

	/** {"roomTotal": all matching, "roomList": the page asked for}. */
	static JSONObject roomList(BackendState st, JSONObject body, List<Room> rooms) throws JSONException {
		JSONArray list = new JSONArray();
		for (Room r : BackendServer.page(rooms, body)) {
			list.put(st.roomJson(r));
		}
		return new JSONObject().put("roomTotal", rooms.size()).put("roomList", list);
	}
}
