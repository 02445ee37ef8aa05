// Stands in for the app's back end (HTTP API and room WebSocket): an in-process server on 127.0.0.1.
package com.daltanix.app.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

/**
 * POST /api/Name with one JSON object; the answer is one flat JSON object with "CheckId" (0 ok) and "errMsg" beside
 * the payload keys the handler returns. The room WebSocket listens on httpPort + 1. Handlers and frames run one at a
 * time (synchronized on state).
 */
public class BackendServer {

	public interface Api {
		/** Returns the payload keys; CheckId 0 and errMsg "" are added when absent. */
		JSONObject handle(JSONObject body) throws Exception;
	}

	public interface RoomHandler {
		void onFrame(RoomSession s, JSONObject frame) throws Exception;

		default void onClose(RoomSession s) throws Exception {
		}
	}

	/** Thrown by a handler to answer with this CheckId and errMsg. */
	public static class ApiError extends Exception {
		public final int checkId;

		public ApiError(int checkId, String errMsg) {
			super(errMsg);
			this.checkId = checkId;
		}
	}

	public final BackendState state = new BackendState();
	public final Map<String, Api> routes = new ConcurrentHashMap<String, Api>();
	public volatile RoomHandler roomHandler;
	public final int httpPort, wsPort;
	private final List<RoomSession> sessions = new ArrayList<RoomSession>();
	private HttpServer http;
	private ExecutorService pool;
	private RoomSocket ws;

	private BackendServer(int httpPort) {
		this.httpPort = httpPort;
		this.wsPort = httpPort + 1;
		state.resUrl = "http://127.0.0.1:" + httpPort + "/res/";
		try {
			MainApi.register(this);
			LoginApi.register(this);
			AccountApi.register(this);
			LoginRegisterApi.register(this);
			SocialApi.register(this);
			NamecardApi.register(this);
			ShopApi.register(this);
			RoomApi.register(this);
			GiftApi.register(this);
			ExtrasApi.register(this);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static BackendServer start(int httpPort) throws IOException {
		BackendServer s = new BackendServer(httpPort);
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		s.http.createContext("/", s::serve);
		s.http.createContext("/res/", GiftApi::serveResource);
		s.http.setExecutor(s.pool);
		s.http.start();
		s.ws = s.new RoomSocket();
		s.ws.start();
		try {
			if (!s.ws.started.await(5, TimeUnit.SECONDS) || s.ws.failure != null) {
				s.stop();
				throw new IOException("room socket on port " + s.wsPort + " did not start", s.ws.failure);
			}
		} catch (InterruptedException e) {
			s.stop();
			throw new IOException(e);
		}
		return s;
	}

	public void stop() {
		try {
			ws.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		http.stop(0);
		pool.shutdownNow();
	}

	public void route(String name, Api api) {
		routes.put(name, api);
	}

	/** Sends the frame to every session whose roomId is roomId. */
	public void broadcast(long roomId, JSONObject frame) {
		for (RoomSession s : sessions(roomId)) {
			s.send(frame);
		}
	}

	public List<RoomSession> sessions(long roomId) {
		List<RoomSession> list = new ArrayList<RoomSession>();
		synchronized (sessions) {
			for (RoomSession s : sessions) {
				if (s.roomId == roomId) {
					list.add(s);
				}
			}
		}
		return list;
	}

	/** The part of list from body's "start" (or "startIndex"), at most "count" (default 20) long. */
	public static <T> List<T> page(List<T> list, JSONObject body) {
		int start = Math.max(0, body.optInt("start", body.optInt("startIndex", 0)));
		int end = Math.min(list.size(), start + Math.max(0, body.optInt("count", 20)));
		return start >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(start, end));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.startsWith("/api/") ? path.substring(5) : path;
		JSONObject answer;
		try {
			String text = new String(ex.getRequestBody().readAllBytes(), "UTF-8").trim();
			JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			// Query parameters (an upload URL's userId, token and se) join the body's keys.
			String query = ex.getRequestURI().getRawQuery();
			for (String kv : query == null ? new String[0] : query.split("&")) {
				String[] p = kv.split("=", 2);
				if (p.length == 2 && !body.has(p[0])) {
					body.put(p[0], java.net.URLDecoder.decode(p[1], "UTF-8"));
				}
			}
			Api api = routes.get(name);
			if (api == null) {
				throw new ApiError(404, "no such api: " + name);
			}
			synchronized (state) {
				answer = api.handle(body);
			}
			if (!answer.has("CheckId")) {
				answer.put("CheckId", 0);
			}
			if (!answer.has("errMsg")) {
				answer.put("errMsg", "");
			}
		} catch (ApiError e) {
			answer = error(e.checkId, e.getMessage());
		} catch (Exception e) {
			answer = error(500, String.valueOf(e));
		}
		byte[] out = answer.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONObject error(int checkId, String errMsg) {
		JSONObject o = new JSONObject();
		try {
			o.put("CheckId", checkId).put("errMsg", errMsg);
		} catch (Exception e) {
		}
		return o;
	}

	private class RoomSocket extends WebSocketServer {
		final CountDownLatch started = new CountDownLatch(1);
		volatile Exception failure;

		RoomSocket() {
			super(new InetSocketAddress("127.0.0.1", wsPort));
			setReuseAddr(true);
		}

		@Override
		public void onStart() {
			started.countDown();
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			RoomSession s = new RoomSession(conn);
			conn.setAttachment(s);
			synchronized (sessions) {
				sessions.add(s);
			}
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			try {
				call(conn.<RoomSession>getAttachment(), new JSONObject(message));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			RoomSession s = conn.getAttachment();
			synchronized (sessions) {
				sessions.remove(s);
			}
			call(s, null);
		}

		@Override
		public void onError(WebSocket conn, Exception e) {
			if (conn == null) {
				failure = e;
				started.countDown();
			}
		}

		/** A frame, or the close when frame is null. */
		private void call(RoomSession s, JSONObject frame) {
			RoomHandler h = roomHandler;
			if (h == null || s == null) {
				return;
			}
			try {
				synchronized (state) {
					if (frame != null) {
						h.onFrame(s, frame);
					} else {
						h.onClose(s);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
