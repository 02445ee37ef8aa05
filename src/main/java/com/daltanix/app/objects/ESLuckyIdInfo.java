/*
 * Holds one lucky id number with its remaining time as a double; both accessors store and return
 * values unchecked.
 */
package com.daltanix.app.objects;

/* 靓号信息  */
public class ESLuckyIdInfo {
	double leftTime;
	
	int luckyId;
	
	public double getLeftTime() {
		return leftTime;
	}
	
	public int getLuckyId() {
		return luckyId;
	}
	
	public void setLeftTime(double leftTime) {
		this.leftTime = leftTime;
	}
	
	public void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

}
