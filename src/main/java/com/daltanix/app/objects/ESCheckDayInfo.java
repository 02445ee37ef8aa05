/*
 * Single-field holder; the day is write-only here, with no getter.
 */
package com.daltanix.app.objects;

/**
 * 签到奖励：第几天
 */
public class ESCheckDayInfo {
	private int day;

	public void setDay(int day) {
		this.day = day;
	}
}
