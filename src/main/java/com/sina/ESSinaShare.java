/*
 * Posts one Weibo status from an ESShareInfo, as an upload when it has a bitmap. Mode 1 joins
 * content and URL; mode 0 formats the room owner's nickname and adds URL, reason and content. The
 * token comes from the preferences that WeiboAuthorization fills.
 */
package com.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.objects.ESShareInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 新浪微博分享：用授权时保存的token发一条微博（有图则带图）
 */
public class ESSinaShare {
	Context mcontext;
	/**
	 * Set only by the first constructor, which leaves mShareMode at 0.
	 */
	private TTUserRoomInfo mRoomInfo;
	private int mShareMode = 0;//1：分享应用，0：分享房间

	public ESSinaShare(Context context, ESShareInfo info, TTUserRoomInfo roomInfo) {
		mcontext = context;
		mRoomInfo = roomInfo;
	}

	public ESSinaShare(Context context, ESShareInfo info, int shareMode) {
		mcontext = context;
		mShareMode = shareMode;
	}

	public void shareBySina(ESShareInfo info) {
		String content;
		if (mShareMode == 1) {
			content = info.getContent() + info.getShareUrl();
		} else {
			content = String.format(mcontext.getString(R.string.es_wechat_content), mRoomInfo.getNickname())
					+ info.getShareUrl() + mcontext.getString(R.string.es_room_share_reason) + info.getContent();
		}
		SharedPreferences pref = mcontext.getSharedPreferences(WeiboAuthorization.PREFERENCES_NAME, Context.MODE_APPEND);
		// expires_in holds an absolute end time in ms, as WeiboAuthorization saves it; absent keys
		// give an empty token and 0.
		StatusesAPI api = new StatusesAPI(new Oauth2AccessToken(pref.getString("access_token", ""),
				String.valueOf(pref.getLong("expires_in", 0))));
		RequestListener listener = new RequestListener() {
			@Override
			public void onComplete(String response) {
				// Both outcomes end in a toast only.
				Toast.makeText(mcontext, R.string.es_room_share_success, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(mcontext, R.string.es_room_share_failed, Toast.LENGTH_LONG).show();
			}
		};
		if (info.getShareImageBitmap() != null) {
			api.upload(content, info.getShareImageBitmap(), null, null, listener);
		} else {
			api.update(content, null, null, listener);
		}
	}
}
