/*
 * Adds a double contribution value, with its getter and setter, to the inherited TTUserRoomInfo
 * fields.
 */
package com.daltanix.app.objects;

public class ESRankedFans extends TTUserRoomInfo{

	double contribution;

	public double getContribution() {
		return this.contribution;
	}

	
	public void setContribution(double contribution) {
		this.contribution = contribution;
	}
	
	
}
