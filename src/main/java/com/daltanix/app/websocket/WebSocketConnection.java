/*
 * Wraps a Java-WebSocket client so each event it raises, binary frames included, is re-posted to
 * the main looper before reaching the WebSocketConnectionHandler. connect builds and starts the
 * client; sending, the connected check and disconnect all act through the client field it sets.
 */
package com.daltanix.app.websocket;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * A WebSocket client connection (Java-WebSocket underneath). The handler's onOpen, onClose and
 * onTextMessage run on the main thread.
 */
public class WebSocketConnection {

	/**
	 * Null until a connect whose URL parses; each such connect replaces it.
	 */
	private WebSocketClient client;

	public void connect(String url, final WebSocketConnectionHandler handler) throws WebSocketException {
		final Handler main = new Handler(Looper.getMainLooper());
		try {
			client = new WebSocketClient(new URI(url)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onOpen();
						}
					});
				}

				@Override
				public void onMessage(final String message) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onTextMessage(message);
						}
					});
				}

				@Override
				public void onMessage(ByteBuffer bytes) {
					// Copies the remaining bytes out before posting, so the handler gets its own
					// array: a frame with 5 bytes remaining gives a 5-byte payload.
					final byte[] payload = new byte[bytes.remaining()];
					bytes.get(payload);
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onBinaryMessage(payload);
						}
					});
				}

				@Override
				public void onClose(final int code, final String reason, boolean remote) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onClose(code, reason);
						}
					});
				}

				@Override
				public void onError(Exception e) {
				}
			};
		} catch (URISyntaxException e) {
			throw new WebSocketException(e.getMessage());
		}
		// Returns at once; onOpen reaches the handler later, through the main looper.
		client.connect();
	}

	public void sendTextMessage(String payload) {
		if (isConnected()) {
			client.send(payload);
		}
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}
}
