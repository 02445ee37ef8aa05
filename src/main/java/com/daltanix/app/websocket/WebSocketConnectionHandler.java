package com.daltanix.app.websocket;

/**
 * Events of a WebSocketConnection; every one of them does nothing unless overridden.
 */
public class WebSocketConnectionHandler {

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	/**
	 * Gets its own copy of the frame's bytes, on the main thread.
	 */
	public void onBinaryMessage(byte[] payload) {
	}
}
