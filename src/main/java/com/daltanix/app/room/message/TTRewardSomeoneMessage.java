/*
 * A reward message of type TYPE_REWARD that adds a money amount, 0 until set, to TTUserMessage's
 * user fields.
 */
package com.daltanix.app.room.message;

/**
 * 打赏消息
 */
public class TTRewardSomeoneMessage extends TTUserMessage {

	private int money;

	public TTRewardSomeoneMessage() {
		super(MessageType.TYPE_REWARD);
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
