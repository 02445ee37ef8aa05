/*
 * Integer codes 0 to 12 that the message subclasses pass to their parent constructor to mark their
 * kind.
 */
package com.daltanix.app.room.message;

public class MessageType {
	
	public static final int TYPE_CHAT = 0;//聊天消息
	public static final int TYPE_GIFT = 1;//礼物消息
	public static final int TYPE_SYSTEM = 2;//系统消息
	public static final int TYPE_USERIN = 3;//用户进入房间消息
	public static final int TYPE_AWARD = 4;
	public static final int TYPE_XCMVPRIZE = 5;
	public static final int TYPE_BREAKINGEGG = 6;
	public static final int TYPE_REDPACKET = 7;
	public static final int TYPE_KICKSOMEONE = 8;
	public static final int TYPE_REWARD = 9;
	public static final int TYPE_LEVEL = 10;
	public static final int TYPE_SEAT = 11;
	public static final int TYPE_SILENCE = 12;
	/**
	 * One more than the highest code, TYPE_SILENCE = 12, so it equals the number of kinds.
	 */
	public static final int TYPE_MAX = 13;
}
