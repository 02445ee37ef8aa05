/*
 * Carries the data of one photo: its id, name, description, full and mobile thumbnail URLs, click
 * and comment counts, and upload time. Each value is read and written through a plain getter and
 * setter pair with no checks.
 */
package com.daltanix.app.objects;

public class ESPhotoInfo{	
	/**
	 * Fields have package access, so other classes in this package can read or write them without
	 * the setters. Unset ints stay 0 and strings stay null.
	 */
	int clicks;
	int comments;
	String description;
	String mobilethumburl;
	String photoId;
	String photoName;
	String photoURL;
	double uploadTime;
	
	public int getClicks() {
		return clicks;
	}
	public int getComments() {
		return comments;
	}
	public String getDescription() {
		return description;
	}
	public String getMobilethumburl() {
		return mobilethumburl;
	}
	public String getPhotoId() {
		return photoId;
	}
	public String getPhotoName() {
		return photoName;
	}
	public String getPhotoURL() {
		return photoURL;
	}
	public double getUploadTime() {
		return uploadTime;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setMobilethumburl(String mobilethumburl) {
		this.mobilethumburl = mobilethumburl;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}
	public void setUploadTime(double uploadTime) {
		this.uploadTime = uploadTime;
	}
	
}
