/*
 * Plain holder for a first-recharge reward's description and icon strings.
 */
package com.daltanix.app.main;

/**
 * 首充奖励：说明与图标
 */
public class ESRechargeRewardInfo {
	private String desc;
	private String icon;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
