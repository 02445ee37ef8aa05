/*
 * Supplies the content of a login prompt popup that RoomPoper displays. RoomPoper reads the view,
 * width, background and offsets from it in init and show. The view offers three actions: a close
 * image that only tears the popup down, and register and login buttons. Each button opens its
 * screen for a result with request code 0 and then destroys the popup.
 */
package com.daltanix.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.daltanix.app.R;
import com.daltanix.app.loginregister.ESUserRegister;
import com.daltanix.app.loginregister.UserLogin;

public class RoomLoginPop implements RoomPoperImplement{
	public Context context;
	public ImageView Image;
	public RoomPoper roomPoper;
	public View loginPopView;
	
	public RoomLoginPop(Context context,RoomPoper roomPoper) {
		this.context = context;
		this.roomPoper = roomPoper;
	}

	@Override
	public Drawable getDrawable() {
		// Uses a color resource as the popup background, which RoomPoper.init hands to the window.
		return context.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		// Offsets 0,0 with Gravity.NO_GRAVITY place the popup at the top-left of the root view's
		// window.
		return 0;
	}

	@Override
	public int getLocationY() {
		return 0;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public View getView() {
		// Inflated once and cached, so each later init gets the same view with its listeners
		// already attached.
		if(loginPopView==null){
			loginPopView = LayoutInflater.from(context).inflate(R.layout.es_room_pop_login, null);
			ImageView image = (ImageView) loginPopView.findViewById(R.id.destroyimage);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(roomPoper!=null){
						roomPoper.destroy();
					}
				}
			});
			Button regBtn = (Button) loginPopView.findViewById(R.id.main_reg_btn);
			regBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context is cast to Activity to start the screen for a result, so this
					// class must be built with an Activity context.
					Intent intent=new Intent();
					intent.setClass(context, ESUserRegister.class);
					((Activity)context).startActivityForResult(intent,0);
					roomPoper.destroy();
				}
			});
			Button loginBtn = (Button) loginPopView.findViewById(R.id.main_login_btn);
			loginBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(context, UserLogin.class);
					((Activity)context).startActivityForResult(intent,0);
					roomPoper.destroy();
				}
			});
		}
		return loginPopView;
	}

	@Override
	public int getWidth() {
		// Full width; RoomPoper pairs it with a wrap-content height.
		return LayoutParams.MATCH_PARENT;
	}

	/**
	 * Empty, so RoomPoper.destroy has nothing to reset here when it calls hide.
	 */
	@Override
	public void hide() {
		
	}

	public void destroy(){
		
	}
}
