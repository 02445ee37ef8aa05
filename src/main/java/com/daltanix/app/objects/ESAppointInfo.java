/*
 * Plain holder for one service entry offered by the host: class id and name, price, a start and
 * end time as doubles, an appointment count and an int appointment flag.
 */
package com.daltanix.app.objects;

/* 主播方提供的服务 */
public class ESAppointInfo {
	int appointTimes;
	
	int classId;
	
	String className;
	
	/**
	 * Stored as given; no setter checks that endTime is not before startTime, and the unit of both
	 * doubles is not fixed here.
	 */
	double endTime;
	
	int isAppoint;
	
	int price;
	
	double startTime;

	public int getAppointTimes() {
		return appointTimes;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public double getEndTime() {
		return endTime;
	}

	public int getIsAppoint() {
		return isAppoint;
	}

	public int getPrice() {
		return price;
	}

	public double getStartTime() {
		return startTime;
	}

	public void setAppointTimes(int appointTimes) {
		this.appointTimes = appointTimes;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	public void setIsAppoint(int isAppoint) {
		this.isAppoint = isAppoint;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}
}
