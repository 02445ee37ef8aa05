/*
 * Plain holder for an activity or recommendation entry with an int id and two URL strings; unlike
 * ESActivitiesInfo it is not Serializable and keeps the id as an int.
 */
package com.daltanix.app.objects;

/* 活动信息 或推荐信息*/
public class ESActivityInfo {
	int activityId;
	
	String activityURL;
	
	String topMobileURL;

	public int getActivityId() {
		return activityId;
	}

	public String getActivityURL() {
		return activityURL;
	}

	public String getTopMobileURL() {
		return topMobileURL;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}

	public void setTopMobileURL(String topMobileURL) {
		this.topMobileURL = topMobileURL;
	}
	
}
