/*
 * A kick message of type TYPE_KICKSOMEONE; the kicker and target use the inherited user fields.
 */
package com.daltanix.app.room.message;

/**
 * 踢人消息
 */
public class TTKickSomeoneMessage extends TTUserMessage {

	public TTKickSomeoneMessage() {
		super(MessageType.TYPE_KICKSOMEONE);
	}
}
