/*
 * Serializable holder for one activity or recommendation entry: a string id, an activity URL and a
 * top mobile URL. Each accessor sets or returns its field with no checks.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

/* 活动信息 或推荐信息*/
public class ESActivitiesInfo implements Serializable {
	
	/**
	 * Kept at 1; changing it makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String activityURL;
	private String topMobileURL;
    private String activityId;
	
	public String getActivityId(){
		return activityId;
	}
	
	public String getActivityURL() {
		return activityURL;
	}
	public String getTopMobileURLL() {
		return topMobileURL;
	}
	
	public void setActivityId(String aId){
		activityId = aId;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	public void setTopMobileURLL(String topMobileURL){
		this.topMobileURL = topMobileURL;
	}

}
