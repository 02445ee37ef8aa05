/*
 * The fields are package-visible, so classes in objects can read and fill them without the
 * accessors.
 */
package com.daltanix.app.objects;

/**
 * 绑定的第三方帐号：类型（1 QQ，2 微博）与昵称
 *
 */
public class ESBindInfo {

	int type;
	String nickname;

	public int getType() {
		return type;
	}

	public String getNickname() {
		return nickname;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
