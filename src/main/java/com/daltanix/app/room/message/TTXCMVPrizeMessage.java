/*
 * A prize message of type TYPE_XCMVPRIZE that carries a money amount, 0 until set, plus the
 * inherited user fields.
 */
package com.daltanix.app.room.message;

/**
 * XCMV 奖励消息
 */
public class TTXCMVPrizeMessage extends TTUserMessage {

	private int money;

	public TTXCMVPrizeMessage() {
		super(MessageType.TYPE_XCMVPRIZE);
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
