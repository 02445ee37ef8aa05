package com.daltanix.app.websocket;

/**
 * A connection that cannot be started (for instance a malformed URL).
 */
public class WebSocketException extends Exception {

	/**
	 * The message is that of the underlying exception, such as a URISyntaxException.
	 */
	public WebSocketException(String message) {
		super(message);
	}
}
