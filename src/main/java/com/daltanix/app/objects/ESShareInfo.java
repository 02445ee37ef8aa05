/*
 * Gathers what a share action uses: one image URL, a list of image URLs, a share URL, text content
 * and a Bitmap, each set and read on its own.
 */
package com.daltanix.app.objects;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 分享信息对象  
 *
 */
public class ESShareInfo {
	private String imageUrl ;
	/**
	 * Starts as an empty list, so getImageUrls returns non-null until setImageUrls stores null.
	 * The getter hands back the live list, so items a caller adds change this object.
	 */
	private ArrayList imageUrls = new ArrayList();
	private String shareUrl ;
	private String content ;
	private Bitmap shareImageBitmap ;
	
	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public ArrayList getImageUrls() {
		return imageUrls;
	}

	public Bitmap getShareImageBitmap() {
		return shareImageBitmap;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setImageUrls(ArrayList imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public void setShareImageBitmap(Bitmap b) {
		this.shareImageBitmap = b;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
