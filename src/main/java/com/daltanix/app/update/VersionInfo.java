/*
 * Holds the newest version as JsonResponseParser.parseVersionInfo reads it from the server reply.
 * AppUpdateChecker compares versionCode with the installed one, and it only offers an update when
 * downloadUrl is not null.
 */
package com.daltanix.app.update;

/**
 * 服务器上的最新版本
 */
public class VersionInfo {
	String downloadUrl;
	int versionCode;
	String description;
	String versionName;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
