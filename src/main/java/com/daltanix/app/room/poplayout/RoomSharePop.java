/*
 * Builds the bottom share panel for a room popup, letting the user share either one room or the
 * app through WeChat, QQ Zone, Sina Weibo, Tencent microblog or SMS. The host RoomPoper asks for
 * the view through getView, which inflates and wires the layout once and records its height so
 * getLocationY can place it at the screen bottom. The share mode set at construction decides
 * whether the QQ and Weibo buttons share the prebuilt app info directly or start the ESShare
 * activity with the room serialized as JSON. Before QQ or Weibo shares, stored authorization is
 * checked, and if it is missing or expired a confirmation dialog starts authorization instead.
 */
package com.daltanix.app.room.poplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESShareInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.share.ESShare;
import com.daltanix.app.utils.JSONUtils;
import com.sina.WeiboAuthorization;
import com.sina.ESSinaShare;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.ESMMShare;
import com.tencent.qq.ESQQAuthorization;
import com.tencent.qq.ESQQMicroBlogShare;
import com.tencent.qq.ESQZoneShare;

public class RoomSharePop implements RoomPoperImplement {

	/**
	 * Platform codes put under the "shareType" bundle key for ESShare: 0 for Sina, 1 for QQ
	 * microblog, 2 for QQ Zone.
	 */
	public static int SHARE_SINA=0,SHARE_QQMB=1,SHARE_QQZone=2;
	Context mcontext;
	RoomPoper roomPoper;
	/**
	 * Set only through setSinaInfo and read only when the Sina dialog's OK button runs.
	 */
	SsoHandler mSsoHandler;
	WeiboAuth mWeiboAuth;

	private View loginShareView;
	private ImageView mshareImage;
	/**
	 * Replaced by the constructor argument, which may be null; getView and the SMS handler test
	 * for null before reading it.
	 */
	private TTUserRoomInfo roomInfo=new TTUserRoomInfo();
	/**
	 * Holds this instance so the anonymous listeners can hand it to ESMMShare.
	 */
	RoomSharePop sharePop;
	/**
	 * Filled by String.format: user 42 and room 7 give userId=42&roomId=7&time= followed by the
	 * current milliseconds.
	 */
	private String Url="http://www.share.example/share/room.aspx?userId=%d&roomId=%d&time=%s";
	private String mShareAppUrl="http://www.share.example/share/app.aspx?userId=%d&time=%s";
	/**
	 * Zero until getView runs, so getLocationY returns the full screen height if asked first.
	 */
	public int totalHeight;
	/**
	 * mShareMode stays 0 (room sharing) unless the four-argument constructor sets it; the handlers
	 * compare it with SHARE_APP, which is 1.
	 */
	int mShareMode=0,SHARE_APP=1;
	ESShareInfo mShareInfo=new ESShareInfo();
	
	/**
	 * Leaves mShareMode at 0 and mShareInfo unfilled; the QQ and Weibo handlers read mShareInfo
	 * only in app mode.
	 */
	public RoomSharePop(Context ctx, RoomPoper roomPoper,TTUserRoomInfo roomInfo) {
		this.mcontext = ctx;
		this.roomPoper=roomPoper;
		sharePop=this;
		this.roomInfo=roomInfo;
	}
	/**
	 * Also fills mShareInfo with the app share text, app link and bundled image.
	 */
	public RoomSharePop(Context ctx, RoomPoper roomPoper,TTUserRoomInfo roomInfo,int shareMode) {
		this.mcontext = ctx;
		this.roomPoper=roomPoper;
		sharePop=this;
		this.roomInfo=roomInfo;
		this.mShareMode=shareMode;
		initShareInfo();
	}
	private void initShareInfo() {
		mShareInfo.setContent(mcontext.getString(R.string.es_wibo_auto_share_hint_com));
		// The link's time value is stamped once here, at construction, not when the share happens.
		mShareInfo.setShareUrl(getShareAppUrl());
		Bitmap shareBp=BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.share_pic);
		mShareInfo.setShareImageBitmap(shareBp);
	}


	/**
	 * Drops only the cached view, so the next getView inflates and wires a fresh one.
	 */
	public void destroy() {
		if (loginShareView!=null) {
			loginShareView=null;			
		}
	}

	@Override
	public Drawable getDrawable() {//设置view的背景
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Puts the panel's top at screenHeight minus its height so its bottom meets the screen
		// bottom; depends on getView having set totalHeight.
		return StoragePaths.screenHeight-totalHeight;
	}
	/**
	 * Each call stamps the current time, so two calls can give different URLs.
	 */
	public String getShareAppUrl() {
		String time = String.valueOf(System.currentTimeMillis());
		return String.format(mShareAppUrl,
				AppSettings.getInstance().getMeInfo().getUserId(),
				time);
	}
	/**
	 * Reads roomInfo without a null check; the SMS handler checks it before calling.
	 */
	public  String getShareWeChatUrl() {
		String time = String.valueOf(System.currentTimeMillis());
		return String.format(Url,
				AppSettings.getInstance().getMeInfo().getUserId(), roomInfo.getRoomId(),
				time);
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	public TTUserRoomInfo getUserRoomInfo() {
		return roomInfo;
	}

	@Override
	public View getView() {
		// Inflation and listener wiring happen only on the first call; later calls reuse the same
		// view.
		if (loginShareView==null) {
			loginShareView=LayoutInflater.from(mcontext).inflate(R.layout.es_room_pop_share_layout, null);
			mshareImage=(ImageView) loginShareView.findViewById(R.id.image_view_roomInfo);
			// ImageLoader fills the image asynchronously; without a poster URL the image view
			// keeps its layout default.
			if (roomInfo!=null&&roomInfo.getPoster_272_url()!=null) {
				ImageLoader.getInstance().displayImage(roomInfo.getPoster_272_url(),mshareImage,AppSettings.getInstance().getImageOptions());
			}
			RelativeLayout shareLayout=(RelativeLayout)loginShareView.findViewById(R.id.view_share_layout);
			// Swallows clicks so they do not fall through the panel
			shareLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});

			ImageView weixinShare=(ImageView)loginShareView.findViewById(R.id.weixin_share);
			weixinShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// WeChat runs without an authorization check and receives the share mode
					// unchanged.
					ESMMShare shareMmShare=new ESMMShare(mcontext, sharePop, roomPoper);
					shareMmShare.setShareType(mShareMode);
					shareMmShare.shareByMM();
				}
			});
			ImageView qqshare=(ImageView)loginShareView.findViewById(R.id.qq_share);
			qqshare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Authorization is tested before mode, so an unauthorized tap only shows the
					// dialog and this tap shares nothing.
					if (!ESQQAuthorization.qqAuthValid(mcontext)) {
						showQQAuthorizationDialog();
					}else if (mShareMode==SHARE_APP) {
						ESQZoneShare esqShare=new ESQZoneShare(mcontext, mShareMode);
						esqShare.QZoneShare(mShareInfo);
					}else {
						Intent shareIntent=new Intent(mcontext,ESShare.class);
						Bundle bundle=new Bundle();
						// The room is stored as a JSON string, which is Serializable, under the
						// "roomInfo" key next to the platform code.
						bundle.putSerializable("roomInfo", JSONUtils.ToJsonString(getUserRoomInfo()));
						bundle.putInt("shareType", SHARE_QQZone);
						shareIntent.putExtras(bundle);
						mcontext.startActivity(shareIntent);
					}
				}
			});
			ImageView weibo_share=(ImageView)loginShareView.findViewById(R.id.weibo_share);
			weibo_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences sharedPreferences = mcontext.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
					// Stored expiry minus now; with no stored value the default 0 gives a negative
					// result and the dialog. If the stored value is 1000 ms ahead of now, l is
					// 1000 and sharing proceeds.
					long l = Long.valueOf(sharedPreferences.getLong("expires_in", 0L)).longValue() - System.currentTimeMillis();
					if (l < 0) {
						showSinaAuthorizationDialog();
					}else if (mShareMode==SHARE_APP) {
						new ESSinaShare(mcontext, mShareInfo,1).shareBySina(mShareInfo);					
					}else {
						Intent shareIntent=new Intent(mcontext,ESShare.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("roomInfo", JSONUtils.ToJsonString(getUserRoomInfo()));
						bundle.putInt("shareType", SHARE_SINA);
						shareIntent.putExtras(bundle);
						mcontext.startActivity(shareIntent);
					}
				}
			});
			ImageView shortMsgShare=(ImageView)loginShareView.findViewById(R.id.sms_share);
			shortMsgShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String message;
					// Without room info the message falls back to the app hint plus the app URL.
					if (getUserRoomInfo()!=null) {
						message=String.format(mcontext.getResources().getString(R.string.es_wechat_content),getUserRoomInfo().getNickname())+getShareWeChatUrl();
					}else {
						message=mcontext.getString(R.string.es_room_share_hint_com)+getShareAppUrl();
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Empty address leaves the recipient for the user to pick, and the SMS type
					// lets a messaging app handle the view action.
					intent.putExtra("address","");
					intent.putExtra("sms_body", message);
					intent.setType("vnd.android-dir/mms-sms");
					mcontext.startActivity(intent);
				}
			});
			ImageView tenxunweibo=(ImageView)loginShareView.findViewById(R.id.tenxun_weibo_share);
			tenxunweibo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ESQQAuthorization.qqAuthValid(mcontext)) {
						showQQAuthorizationDialog();
					}else if (mShareMode==SHARE_APP) {
						// mShareInfo is passed both to the constructor and to the share call.
						ESQQMicroBlogShare  qqMb=new ESQQMicroBlogShare(mcontext, mShareMode,mShareInfo);
						qqMb.shareByQQMiroBlog(mShareInfo);
					}else {
						Intent shareIntent=new Intent(mcontext,ESShare.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("roomInfo", JSONUtils.ToJsonString(getUserRoomInfo()));
						bundle.putInt("shareType", SHARE_QQMB);
						shareIntent.putExtras(bundle);
						mcontext.startActivity(shareIntent);
					}
				}
			});
			
			Button cancelBtn=(Button)loginShareView.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					// Closing goes through the host RoomPoper, since hide does nothing here.
					roomPoper.destroy();
				}
			});
		}
		// Read on every call, not only after inflation, so totalHeight follows the layout's
		// declared height whenever the view is requested.
		totalHeight=((RelativeLayout)loginShareView.findViewById(R.id.view_share_layout)).getLayoutParams().height;
		return loginShareView;
	}
	@Override
	public int getWidth() {
		// The panel spans the full window width.
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {
		
	}
	/**
	 * Must be called before the Sina dialog's OK button is pressed, since those two fields are
	 * passed into WeiboAuthorization.
	 */
	public void setSinaInfo(WeiboAuth weiboAuth,SsoHandler ssoHandler) {
		mWeiboAuth=weiboAuth;
		mSsoHandler=ssoHandler;
	}
	/**
	 * OK starts QQ authorization with a null argument; cancel only dismisses, and sharing needs
	 * another tap afterwards.
	 */
	public void showQQAuthorizationDialog(){
		AlertDialog.Builder authDialog=new AlertDialog.Builder(mcontext);
		authDialog.setTitle(mcontext.getResources().getString(R.string.es_room_share));
		authDialog.setMessage(mcontext.getResources().getString(R.string.es_room_share_qq_bind_hint));
		authDialog.setPositiveButton(mcontext.getResources().getString(R.string.es_ok), new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ESQQAuthorization qqAuth=new ESQQAuthorization(mcontext);
				qqAuth.QQAuthorization(null);
			}
		});
		authDialog.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel),new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		authDialog.create().show();
	}
	public void showSinaAuthorizationDialog(){
		AlertDialog.Builder authDialog=new AlertDialog.Builder(mcontext);
		authDialog.setTitle(mcontext.getResources().getString(R.string.es_room_share));
		authDialog.setMessage(mcontext.getResources().getString(R.string.es_room_share_weibo_bind_hint));
		authDialog.setPositiveButton(mcontext.getResources().getString(R.string.es_ok), new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Builds the authorizer from the Sina fields stored by setSinaInfo, which stay
				// null if it was never called.
				new WeiboAuthorization(mcontext, mWeiboAuth, mSsoHandler).authorize(null);
			}
		});
		authDialog.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel),new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		authDialog.create().show();
	}
}
