/*
 * A level-up message of type TYPE_LEVEL holding an anchor value and a level. Both are 0 until set,
 * and the time comes from TTUserMessage.
 */
package com.daltanix.app.room.message;

/**
 * 等级提升消息
 */
public class TTLevelUpdataMessage extends TTUserMessage {

	private int anchor;
	private int level;

	public TTLevelUpdataMessage() {
		super(MessageType.TYPE_LEVEL);
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
