// Stands in for the app server's side of one room WebSocket connection.
package com.daltanix.app.backend;

import org.java_websocket.WebSocket;
import org.json.JSONObject;

public class RoomSession {
	public final WebSocket conn;
	/** Set by the room handler once the session says who it is and where. */
	public long userId, roomId;

	RoomSession(WebSocket conn) {
		this.conn = conn;
	}

	public void send(JSONObject frame) {
		if (conn.isOpen()) {
			conn.send(frame.toString());
		}
	}
}
