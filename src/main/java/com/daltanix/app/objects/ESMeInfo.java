/*
 * Extends ESUserDetailInfo with a money balance and overrides the token accessors to use this
 * class's own token field.
 */
package com.daltanix.app.objects;

public class ESMeInfo extends ESUserDetailInfo {
	long money;
	
	String token;

	public long getMoney() {
		return money;
	}

	@Override
	public String getToken() {
		return token;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
