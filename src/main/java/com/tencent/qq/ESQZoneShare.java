/*
 * Builds a QQ Zone share request as a Bundle holding image URLs, request type, target link, title
 * and summary, then passes it to mTencent on a new background thread. The constructor used decides
 * the path: the first sets the share mode, and the second supplies room info while leaving the
 * mode at 0. The stored context must be an Activity, because the send step casts it. Each
 * construction overwrites the static mAppid and mQQAuth, so the most recently created instance's
 * values are what all instances see.
 */
package com.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.daltanix.app.R;
import com.daltanix.app.objects.ESShareInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.tencent.connect.auth.r;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import java.util.ArrayList;

/**
 * QQ空间分享
 */
public class ESQZoneShare {

	private Context mcontext;
	private TTUserRoomInfo mRoomInfo = new TTUserRoomInfo();
	// 需要分享的类型
	private int shareType = 1;
	private int mshareMode = 0;//1：分享内容图片，0：图片调用房间的图片

	// 应用申请的APPID
	public static String mAppid;
	/**
	 * Static and reassigned in both constructors, so every new instance replaces the value for all
	 * others.
	 */
	public static r mQQAuth;//QQ、QQ空间
	c mTencent;//QQ空间

	public ESQZoneShare(Context context, int shareMode) {
		this.mcontext = context;
		// 从常量类中获取应用的APPID
		mAppid = AppConstants.APP_ID;
		// 获取QQAuth实例
		mQQAuth = r.a(mAppid, mcontext);
		mTencent = c.a(mAppid, mcontext);
		mshareMode = shareMode;
	}


	/**
	 * 获取主播房间信息
	 * @param roomInfo
	 */
	public ESQZoneShare(Context context,TTUserRoomInfo roomInfo) {
		this.mcontext = context;
		// 从常量类中获取应用的APPID
		mAppid = AppConstants.APP_ID;
		// 获取QQAuth实例
		mQQAuth = r.a(mAppid, mcontext);
		mTencent = c.a(mAppid, mcontext);
		// The share mode stays 0 here, so QZoneShare uses the room poster and the composed summary
		// built from this room info.
		mRoomInfo = roomInfo;
	}
	

	private void doShareToQzone(final Bundle params) {
		// 在子线程中发起QZone分享
		final Activity mcontext = (Activity) this.mcontext;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mTencent.a(mcontext, params, new b() {

					@Override
					public void onComplete(Object o) {
					}

					@Override
					public void onCancel() {
				
					}

					@Override
					public void onError(d uiError) {
			
					}

				});
			}
		}).start();		
	}


	/**
	 * 分享至QQ空间
	 */
	public void QZoneShare(ESShareInfo shareInfo) {
		Bundle params = new Bundle();
		// Mode 1 uses a fixed image URL from resources and the raw share content; any other mode
		// uses the room poster and getShareContent.
		if(mshareMode==1){
			ArrayList<String> imageUrls = new ArrayList<String>();//图片链接
			imageUrls.add(mcontext.getString(R.string.es_share_pic_url));
			params.putStringArrayList("imageUrl", imageUrls);
			params.putInt("req_type",shareType);
			params.putString("targetUrl", shareInfo.getShareUrl());//网页链接
	        params.putString("title", mcontext.getString(R.string.es_room_share_qq_title));
	        params.putString("summary", shareInfo.getContent());
	        doShareToQzone(params);
		}else{
			ArrayList<String> imageUrls = new ArrayList<String>();
			// A null poster URL leaves the image list empty instead of adding a null entry.
			if(mRoomInfo.getPoster_272_url()!=null){
				imageUrls.add(mRoomInfo.getPoster_272_url());
			}
			params.putStringArrayList("imageUrl", imageUrls);
			params.putInt("req_type",shareType);
			params.putString("targetUrl", shareInfo.getShareUrl());//网页链接
	        params.putString("title", mcontext.getString(R.string.es_room_share_qq_title));
	        params.putString("summary", getShareContent(shareInfo));
	        doShareToQzone(params);
		}
	}
	
	

	
	/** 返回分享的内容 */
	public String getShareContent(ESShareInfo shareInfo) {
		// The room nickname fills the format string, and the reason text and share content are
		// then appended in that order.
		String content = String.format(mcontext.getResources().getString(R.string.es_wechat_content), mRoomInfo.getNickname())+ 
				mcontext.getString(R.string.es_room_share_reason)+shareInfo.getContent();
		return content;
	}
}
