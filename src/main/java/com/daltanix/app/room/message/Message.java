package com.daltanix.app.room.message;

/**
 * Base of the room's display messages: a MessageType kind and a text content.
 */
public class Message {

	private int type;
	private String content;

	/**
	 * type is one of the MessageType constants and never changes; content is null until set.
	 */
	public Message(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
