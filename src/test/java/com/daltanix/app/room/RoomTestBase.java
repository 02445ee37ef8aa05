package com.daltanix.app.room;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.gift.MarqueeItem;
import com.daltanix.app.utils.CommonUtils;

/** The room entered as the app enters it; other users as peers; the room left and the peers gone after each test. */
abstract class RoomTestBase extends AppTestBase {
	/**
	 * The anchor's user id equals the room id here, 20001.
	 */
	static final long ROOM = 20001, ANCHOR = 20001, ALICE = 10001, BOB = 10002;
	/**
	 * Peers append frames on their socket threads while the test reads them, so the lists are
	 * copy-on-write.
	 */
	final List<Peer> peers = new CopyOnWriteArrayList<Peer>();
	ActivityController<ChatRoom> controller;

	@After
	public void leaveRoom() throws Exception {
		try {
			// Only the room that is still ChatRoom's current instance is torn down.
			if (controller != null && ChatRoom.getInstance() == controller.get()) {
				controller.pause().stop().destroy();
			}
			for (Peer p : peers) {
				p.closeBlocking();
			}
		} finally {
			// In finally, so the static view is cleared even if closing the room or a peer throws.
			ChatRoom.chatRoomView = null;
		}
	}

	/** Opens the room as a room list does (CommonUtils.enterChatRoom). */
	ChatRoom open() throws Exception {
		TTUserRoomInfo info = new TTUserRoomInfo();
		// The room info is parsed from the server state's own room JSON, as a room list would
		// receive it.
		JsonResponseParser.parseUserRoomInfo(server.state.roomJson(server.state.rooms.get(ROOM)), info);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.enterChatRoom(info, from, 0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		controller = Robolectric.buildActivity(ChatRoom.class, intent).setup();
		return controller.get();
	}

	/** Opens the room and waits until the room login went through and the owner's info arrived. */
	ChatRoom enter() throws Exception {
		ChatRoom room = open();
		TextView online = (TextView) room.findViewById(R.id.room_online_text);
		// Text in the online count shows the room login went through.
		waitFor(() -> online.getText().length() > 0);
		idle();
		return room;
	}

	/** Another user in the room, on its own socket; keeps the frames it receives. */
	Peer peer(long userId) throws Exception {
		return peer(userId, true);
	}

	/** A peer logging into the room; waitIn: wait until the room let it in. */
	Peer peer(long userId, boolean waitIn) throws Exception {
		BackendState.User u = server.state.users.get(userId);
		// The token comes straight from the server state, without going through the app's login.
		Peer p = new Peer(userId, server.state.issueToken(u));
		peers.add(p);
		p.connectBlocking();
		p.send(MessageBuilder.LOGIN_ROOM);
		if (waitIn) {
			// Pass waitIn false when the peer's entry is itself under test or may be refused.
			waitFor(() -> p.got(10010202) != null);
			idle();
		}
		return p;
	}

	static class Peer extends WebSocketClient {
		final long userId;
		final String token;
		final List<JSONObject> frames = new CopyOnWriteArrayList<JSONObject>();

		Peer(long userId, String token) throws Exception {
			super(new URI("ws://127.0.0.1:18687/?roomId=" + ROOM));
			this.userId = userId;
			this.token = token;
		}

		void send(int msgTag, Object... keyValues) {
			send(MessageBuilder.build(msgTag, token, userId, ROOM, keyValues));
		}

		/** The last frame with this MsgTag, or null. */
		JSONObject got(int msgTag) {
			JSONObject last = null;
			for (JSONObject f : frames) {
				// Keep scanning, so the last matching frame wins, not the first.
				last = f.optInt("MsgTag") == msgTag ? f : last;
			}
			return last;
		}

		@Override
		public void onMessage(String message) {
			// A frame that is not JSON is dropped.
			try {
				frames.add(new JSONObject(message));
			} catch (Exception e) {
			}
		}

		@Override
		public void onOpen(ServerHandshake h) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception e) {
		}
	}

	/** The last item the room's marquee queued to show. */
	static MarqueeItem lastMarquee(ChatRoom room) {
		// surfaceView and marqueeArray are read by reflection; renaming either field breaks this.
		List<MarqueeItem> items = ReflectionHelpers.getField(ReflectionHelpers.getField(room.findViewById(R.id.room_marquee), "surfaceView"), "marqueeArray");
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/** What a marquee item draws: these fields of it. */
	static List<Object> drawn(MarqueeItem item, String... fields) {
		List<Object> values = new ArrayList<Object>();
		for (String f : fields) {
			values.add(ReflectionHelpers.getField(item, f));
		}
		return values;
	}

	static void idle() {
		// This runs main-looper work due within 200 ms. Longer delays need their own idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void click(ChatRoom room, int id) {
		View v = room.findViewById(id);
		assertTrue(v.performClick());
		idle();
	}
}
