/*
 * Holds one task record with an id, status, description, reward text, reward amount and version
 * code, all stored and returned as given with no validation.
 */
package com.daltanix.app.objects;

/**
 * 任务信息数据表
 *
 */
public class ESTaskInfo {
	/**
	 * The field is named getMoney, which is why its accessors are getGetMoney and setGetMoney.
	 */
	private int getMoney;
	private int status;
	private int taskId;
	private String taskReward;
	private String taskdesc;
	private int versionCode;
	
	/*
	 * 获得完成奖励
	 */
	public int getGetMoney() {
		return getMoney;
	}
	/*
	 * 任务进行状态
	 */
	public int getStatus() {
		return status;
	}
	/*
	 * 任务ID
	 */
	public int getTaskId() {
		return taskId;
	}
	/*
	 * 任务奖励描述
	 */
	public String getTaskReward() {
		return taskReward;
	}
	/*
	 * 任务描述
	 */
	public String getTaskdesc() {
		return taskdesc;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setGetMoney(int getMoney) {
		this.getMoney = getMoney;
	}
	
	/**
	 * status is stored as given; the values that stand for each task state are not defined in this
	 * class.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setTaskReward(String taskReward) {
		this.taskReward = taskReward;
	}
	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	
}
