/*
 * Lets the user type a message and share a room, or the app itself when the room id is 0, to up to
 * three channels at once. onCreate decodes the room from the JSON "roomInfo" extra and preselects
 * one channel from the "shareType" extra. The choice handlers flip per-channel flags and call
 * setShareTypeImageview so the icons match them. OnRightBtnClick builds one ESShareInfo from the
 * preview image, the typed text and a timestamped link, and passes it to the helper of every
 * channel whose flag is set.
 */
package com.daltanix.app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESShareInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.utils.JSONUtils;
import com.sina.ESSinaShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.qq.ESQQAuthorization;
import com.tencent.qq.ESQQMicroBlogShare;
import com.tencent.qq.ESQZoneShare;

public class ESShare extends Activity {

	
	/**
	 * The channels the next share goes to. Any combination may be on, and onCreate turns exactly
	 * one on before the user can change them.
	 */
	private boolean bShareQQMB = false;
	private boolean bShareSina = false;
	private boolean bShareQQZone = false;

	/**
	 * Format for a room link. The user id and the room id fill the two %d slots, and the current
	 * time in milliseconds fills %s, so each build yields a different link.
	 */
	private String Url = "http://www.share.example/share/share.aspx?userId=%d&roomId=%d&time=%s";
	/**
	 * Format for the app link used when the room id is 0. Only the user id and the millisecond
	 * time are filled in.
	 */
	private String mShareAppUrl = "http://www.share.example/share/shareApp.aspx?userId=%d&time=%s";
	
	private ImageView mQQImageView;
	private ImageView mSinaImageView;
	private ImageView mTenXunImageView;
	
	
	private ImageView mshareImage;
	private EditText mEditText;
	/**
	 * onCreate replaces this with the room decoded from the intent, so the default instance only
	 * exists before that point.
	 */
	private TTUserRoomInfo mRoomInfo = new TTUserRoomInfo();
    private int shareType;

	public void onResponse(BaseResponse baseResp) {
	
	}
	
	public void onBackClick(View view){
		finish();
	}
	
	/**
	 * Builds the shared content once and sends the same ESShareInfo to each selected channel, in
	 * the order QZone, Sina, QQ microblog. With no flag set, nothing is sent.
	 */
	public void OnRightBtnClick(View view){
		ESShareInfo shareInfo = new ESShareInfo();
		// The preview's drawable is read as a BitmapDrawable. Its bitmap is attached only when it
		// is non-null, while the poster URL below is set either way.
		BitmapDrawable drawable = (BitmapDrawable)mshareImage.getDrawable();
		Bitmap bitmap = drawable.getBitmap();
		if(null != bitmap){
			shareInfo.setShareImageBitmap(bitmap);
		}
		
		shareInfo.setImageUrl(mRoomInfo.getPoster_272_url());
		shareInfo.setContent(getSummary());
		
		// A room id of 0 marks an app share. For example, user 42 in room 7 gets the room link
		// with 42 and 7 filled in, while room 0 gets the app link with only 42.
		if(mRoomInfo.getRoomId() == 0){
			shareInfo.setShareUrl(getShareAppUrl());
		}
		else{
			shareInfo.setShareUrl(getShareWeChatUrl());
		}

		if (bShareQQZone) {
			ESQZoneShare esQzone = new ESQZoneShare(this,mRoomInfo);
			esQzone.QZoneShare(shareInfo);
			}
	    
	    if (bShareSina) {
	    	ESSinaShare sina = new ESSinaShare(this, shareInfo,mRoomInfo);
	        sina.shareBySina(shareInfo);
	    } 
	    if (bShareQQMB) {
	    	ESQQMicroBlogShare qqMiroBlogShare = new ESQQMicroBlogShare(this,mRoomInfo,shareInfo);
	    	qqMiroBlogShare.shareByQQMiroBlog(shareInfo);
	    } 
		
	}
    
 	/**
 	 * Toggles the QZone flag. If the stored QQ authorization is not valid, it starts a new
 	 * authorization with no callback, whether the flag was just turned on or off.
 	 */
 	public void choiceQQ(View v) {
	    bShareQQZone = !bShareQQZone;
	    if(!ESQQAuthorization.qqAuthValid(this)){
            new ESQQAuthorization(this).QQAuthorization(null);
        }
	    setShareTypeImageview();
	}
	
	public void choiceSina(View v) {
	    bShareSina = !bShareSina;
	    setShareTypeImageview();
	}
	

	/**
	 * Works like choiceQQ, but for the QQ microblog flag, and runs the same QQ authorization
	 * check.
	 */
	public void choiceTenxun(View v) {
	    bShareQQMB = !bShareQQMB;
	    if(!ESQQAuthorization.qqAuthValid(this)){
            new ESQQAuthorization(this).QQAuthorization(null);
        }
	    setShareTypeImageview();
	}
    
	/**
	 * Sets each channel's icon to its bind or none drawable from the current flags. It needs the
	 * three image views that onCreate looks up.
	 */
	public void setShareTypeImageview()
	{
		if (bShareQQZone) {
            mQQImageView.setImageResource(R.drawable.es_share_qq_bind);
        } else {
        	mQQImageView.setImageResource(R.drawable.es_share_qq_none);
        }
		
        if (bShareQQMB) {
        	mTenXunImageView.setImageResource(R.drawable.es_share_tenxun_bind);
        } else {
        	mTenXunImageView.setImageResource(R.drawable.es_share_tenxun_none);
        }
		
        
        if (bShareSina) {
        	mSinaImageView.setImageResource(R.drawable.es_share_sina_bind);
        } else {
        	mSinaImageView.setImageResource(R.drawable.es_share_sina_none);
        }
	}
	
	/**
	 * Fills Url with the signed-in user's id from AppSettings, the room id, and
	 * System.currentTimeMillis() as text.
	 */
	public String getShareWeChatUrl(){
		String time = String.valueOf(System.currentTimeMillis());
		String fd = String.format(Url, AppSettings.getInstance().getMeInfo()
				.getUserId(), mRoomInfo.getRoomId(), time);
		return fd;
	}
	
	public String getShareAppUrl(){
		String time = String.valueOf(System.currentTimeMillis());
		String fd = String.format(mShareAppUrl, AppSettings.getInstance().getMeInfo()
				.getUserId(),  time);
		return fd;
	}
	
	public String getSummary(){
		
		return mEditText.getText().toString();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_share_layout);
		
		String share = getIntent().getExtras().getString("roomInfo");
		mRoomInfo = JSONUtils.FromJson(share, TTUserRoomInfo.class);
		
		shareType =  getIntent().getExtras().getInt("shareType");
		
		// Any shareType other than SHARE_SINA or SHARE_QQZone falls back to the QQ microblog
		// channel.
		if(shareType == RoomSharePop.SHARE_SINA){
			 bShareSina = true;
		} else if(shareType == RoomSharePop.SHARE_QQZone){
			bShareQQZone = true;
		} else {
			bShareQQMB = true;
		}
		TextView titleText = (TextView) findViewById(R.id.es_title_text);
		titleText.setText(R.string.es_room_share);
		TextView btnText = (TextView) findViewById(R.id.right_bt);
		btnText.setText(R.string.es_room_share);
		btnText.setVisibility(View.VISIBLE);
		mshareImage = (ImageView) findViewById(R.id.share_pic);
		// The poster is loaded into the preview only when the room and its URL are present.
		// OnRightBtnClick later reads whatever drawable the view holds at that point.
		if(null != mRoomInfo  && mRoomInfo.getPoster_272_url() != null){
			ImageLoader.getInstance().displayImage(mRoomInfo.getPoster_272_url(), mshareImage, AppSettings.getInstance().getImageOptions());
		}			
		
		mEditText = (EditText) findViewById(R.id.share_edit_text);
		
		mSinaImageView = (ImageView) findViewById(R.id.share_sina);
		mQQImageView = (ImageView) findViewById(R.id.share_qq);
		mTenXunImageView = (ImageView) findViewById(R.id.share_tenxun);
		// Refreshes the icons so the channel preselected above shows as bound.
		setShareTypeImageview();
	}
	
}
