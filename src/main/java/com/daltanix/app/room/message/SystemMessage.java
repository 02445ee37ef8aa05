/*
 * A message with no fields of its own, tagged only as TYPE_SYSTEM.
 */
package com.daltanix.app.room.message;

public class SystemMessage extends Message {
	
	public SystemMessage() {
		super(MessageType.TYPE_SYSTEM);
	}
}
