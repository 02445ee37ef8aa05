/*
 * Holds URL parts for four gift asset kinds (frame animation, icon, small icon, zip), each as a
 * pre string and a suf string. The four kinds match the android asset fields of ESGiftInfo by
 * name, but no method here builds a full URL from the parts; every accessor just stores or returns
 * one string.
 */
package com.daltanix.app.objects;

/* 礼物资源地址信息 */
public class ESGiftResInfo {
	/**
	 * Each setter changes only one half of a pair, so the other half keeps its previous value,
	 * null if never set.
	 */
	String androidGif_preURL;
	
	String androidGif_sufURL;
	
	String androidIcon_preURL;
	
	String androidIcon_sufURL;
	
	String androidSmallIcon_preURL;
	
	String androidSmallIcon_sufURL;
	
	String androidZip_preURL;
	
	String androidZip_sufURL;

	public String getAndroidGif_preURL() {
		return androidGif_preURL;
	}

	public String getAndroidGif_sufURL() {
		return androidGif_sufURL;
	}

	public String getAndroidIcon_preURL() {
		return androidIcon_preURL;
	}

	public String getAndroidIcon_sufURL() {
		return androidIcon_sufURL;
	}

	public String getAndroidSmallIcon_preURL() {
		return androidSmallIcon_preURL;
	}

	public String getAndroidSmallIcon_sufURL() {
		return androidSmallIcon_sufURL;
	}

	/**
	 * Zip parts, like the others, stay null until set.
	 */
	public String getAndroidZip_preURL() {
		return androidZip_preURL;
	}

	public String getAndroidZip_sufURL() {
		return androidZip_sufURL;
	}

	public void setAndroidGif_preURL(String androidGif_preURL) {
		this.androidGif_preURL = androidGif_preURL;
	}

	public void setAndroidGif_sufURL(String androidGif_sufURL) {
		this.androidGif_sufURL = androidGif_sufURL;
	}

	public void setAndroidIcon_preURL(String androidIcon_preURL) {
		this.androidIcon_preURL = androidIcon_preURL;
	}

	public void setAndroidIcon_sufURL(String androidIcon_sufURL) {
		this.androidIcon_sufURL = androidIcon_sufURL;
	}

	public void setAndroidSmallIcon_preURL(String androidSmallIcon_preURL) {
		this.androidSmallIcon_preURL = androidSmallIcon_preURL;
	}

	public void setAndroidSmallIcon_sufURL(String androidSmallIcon_sufURL) {
		this.androidSmallIcon_sufURL = androidSmallIcon_sufURL;
	}

	public void setAndroidZip_preURL(String androidZip_preURL) {
		this.androidZip_preURL = androidZip_preURL;
	}

	public void setAndroidZip_sufURL(String androidZip_sufURL) {
		this.androidZip_sufURL = androidZip_sufURL;
	}
}
