/*
 * Shows a web game page in a WebView and lets it share to the WeChat timeline. The share button
 * runs script that passes the page's game fields to the bridge named "jsParamsFromWebView". The
 * bridge loads the game icon on the UI thread. shareToCircle then sends the game link, title and a
 * 100x100 thumbnail through the WeChat SDK.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daltanix.app.R;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("SetJavaScriptEnabled")
public class ESGameActivity extends Activity {
	private Context mContext;
	private RoomPoper roomPoper;
	private WebView mWebView;
	private String url = "http://gamebox.meiriq.com/home?auth_key=YOUR_AUTH_KEY";
	private final int SHARE_TO_CIRCLE = 0;
	/**
	 * Handles SHARE_TO_CIRCLE and every other message with no action.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_TO_CIRCLE:
				
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.es_anchor_activity);
		mContext = this;
		roomPoper = new RoomPoper(findViewById(R.id.es_navigation_root));
		mWebView = (WebView) findViewById(R.id.es_anchor_webview);
		TextView titleTV = (TextView) findViewById(R.id.es_title_text);
		titleTV.setText(R.string.tt_game);
		// The API object created here is what shareToCircle sends through, and a share can only
		// start after onCreate has set it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// The bridge is registered before the page loads, so the page's scripts can find the
		// object by this name.
		mWebView.addJavascriptInterface(new JSParamsFromWebView(),
				"jsParamsFromWebView");
		mWebView.loadUrl(url);

		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Caps the app cache at 16 * 1024 * 1024 = 16,777,216 bytes.
		mWebView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024l);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setDomStorageEnabled(true);
		ImageView shareIV = (ImageView) findViewById(R.id.live_share_iv);
		shareIV.setVisibility(View.VISIBLE);
		shareIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				geGameInfo();
			}
		});
	}

	public void popLogin() {
		RoomLoginPop loginPop = new RoomLoginPop(mContext, roomPoper);
		roomPoper.init(loginPop, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}

	public void geGameInfo() {
		// Runs script in the page that passes the page's global game variables back to the
		// bridge's getinfo.
		mWebView.loadUrl("javascript:jsParamsFromWebView.getinfo(gameID,gameTitle,gameIconUrl,gameDetail,gameResult,gameLink)");
	}

	public void onBackClick(View v) {
		// Goes back through the web history first, and closes the activity only when there is no
		// earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			ESGameActivity.this.finish();
		}
	}

	public final class JSParamsFromWebView {
		@JavascriptInterface
		public void getinfo(final String gameID, final String gameTitle,
				final String gameIconUrl, final String gameDetail, final String gameResult,final String gameLink) {
			// WebView calls bridge methods off the UI thread, so the image load and the share are
			// moved onto it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Only a completed load leads to a share; when loading fails or is cancelled,
					// nothing happens.
					ImageLoader.getInstance().loadImage(gameIconUrl, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							shareToCircle(gameTitle, gameDetail, gameLink, loadedImage);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}
			});
		}
	}

	private IWXAPI api;
	private static final int THUMB_SIZE = 100;

	private String buildTransaction(final String type) {
		// Makes a request ID from the type and the current milliseconds, for example "webpage" +
		// 12345 gives "webpage12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 微信分享
	 */
	final void shareToCircle(String msgTitle, String msgContent,String msgUrl,Bitmap url) {
		try {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = msgUrl;
			WXMediaMessage msg = new WXMediaMessage(webPage);// 含图片
			msg.title = msgTitle;
			// Combines title and content, for example "Tetris" and "Score 10" give "Tetris:Score
			// 10".
			msg.description = msgTitle+":"+msgContent;
			//需要做适配，缩略图大小不能超过32k
			Bitmap mWXBitmap = Bitmap.createScaledBitmap(url, THUMB_SIZE,THUMB_SIZE, true);
			msg.thumbData = CommonUtils.bmpToByteArray(mWXBitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// The timeline scene posts the link to the user's timeline instead of a single chat.
			req.scene =  SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception e) {
			// Any exception is printed and the share is dropped.
			e.printStackTrace();
		}
	}

}
