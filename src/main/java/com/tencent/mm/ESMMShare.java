/*
 * Shares a web page to the WeChat timeline. App mode, or a panel with no room info, uses the
 * panel's app URL and a fixed title; otherwise it uses the room's WeChat URL and a title with the
 * owner's nickname. A 100x100 thumbnail comes from a drawable, and roomPoper is destroyed whether
 * or not WeChat accepted the request.
 */
package com.tencent.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltanix.app.R;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信朋友圈分享：分享房间（默认）或应用（SHARE_APP），网址取自分享面板
 */
public class ESMMShare {

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final int THUMB_SIZE = 100;
	private static final int SHARE_APP = 1;

	private Context mcontext;
	private RoomSharePop sharePop;
	private RoomPoper roomPoper;
	/**
	 * 0 shares the room when the panel has room info; SHARE_APP always shares the app.
	 */
	private int shareType = 0;

	public ESMMShare(Context context, RoomSharePop sharePop, RoomPoper roomPoper) {
		this.mcontext = context;
		this.sharePop = sharePop;
		this.roomPoper = roomPoper;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * Sends the page to WeChat; a refused send shows a toast. The share panel closes either way.
	 */
	public void shareByMM() {
		WXWebpageObject webPage = new WXWebpageObject();
		WXMediaMessage msg = new WXMediaMessage(webPage);
		if (shareType == SHARE_APP || sharePop.getUserRoomInfo() == null) {
			webPage.webpageUrl = sharePop.getShareAppUrl();
			msg.title = mcontext.getString(R.string.es_room_share_hint_com);
		} else {
			webPage.webpageUrl = sharePop.getShareWeChatUrl();
			msg.title = String.format(mcontext.getString(R.string.es_wechat_content), sharePop.getUserRoomInfo().getNickname());
		}
		msg.description = msg.title;
		Bitmap bitmap = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.share_pic);
		if (bitmap != null) {
			// Skipped when decoding fails; the image is squeezed to 100x100 whatever its aspect.
			msg.thumbData = CommonUtils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tagged with the current time in ms, so requests sent in different milliseconds differ.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		IWXAPI api = WXAPIFactory.createWXAPI(mcontext, WX_APP_ID);
		if (!api.sendReq(req)) {
			CommonUtils.showToast(mcontext, mcontext.getString(R.string.tt_share_wechat_failed));
		}
		roomPoper.destroy();
	}
}
