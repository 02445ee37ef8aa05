/*
 * Popup content that lets the user pick an image from the gallery or take one with the camera. The
 * request code depends on type: 0 uses 1 for gallery and 2 for camera, and any other type uses 4
 * and 5. getView inflates the layout once and records the panel height, and getLocationY uses that
 * height to pin the popup to the bottom of the screen. The camera path builds a timestamped file
 * path and keeps it, so the activity can read it back through getFilepath when the result arrives.
 * Every button closes the popup through roomPoper.destroy.
 */
package com.daltanix.app.room.poplayout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daltanix.app.R;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.StoragePaths;

import java.io.File;

public class ESAddPhotoPop implements RoomPoperImplement {
	RoomPoper roomPoper;
	Context mcontext;
	private View loginPopView;
	private ProgressHUD progressdialog;
	private String mFilePath;
	int type;//为 0 时使用另一组请求码
	/**
	 * Stays 0 until getView has run, so getLocationY called earlier returns the full screen
	 * height.
	 */
	private int totalHeight = 0;
	
	public ESAddPhotoPop(Context context,RoomPoper roomPoper,int type) {
		mcontext = context;
		this.roomPoper = roomPoper;
		this.type = type;
	}
	
	public void destroy() {
		
	}

	@Override
	public Drawable getDrawable() {
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Places the panel flush with the screen bottom; for example, screenHeight 1920 and panel
		// height 600 give y = 1320.
		return StoragePaths.screenHeight - totalHeight;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		// The view is inflated only on the first call; later calls return the same instance with
		// the same listeners.
		if (loginPopView == null) {			
			loginPopView = LayoutInflater.from(mcontext).inflate(R.layout.es_room_pop_photo_view,
					null);			
			Button loginBtn = (Button) loginPopView
					.findViewById(R.id.es_delete_photo);
			loginBtn.setText(R.string.es_selsect_photo_grallery);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");	
					// The activity must tell the two popup variants apart by these request codes
					// in onActivityResult.
					if(type ==  0){
						((Activity)mcontext).startActivityForResult(intent, 1);
					}else{
						((Activity)mcontext).startActivityForResult(intent, 4);
					}
					roomPoper.destroy();
				}
			});
			loginBtn = (Button) loginPopView
					.findViewById(R.id.es_browse_photo);
			loginBtn.setText(R.string.es_take_photo_camera);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if(type ==  0){
						// The request code is passed through doTakePhoto to startActivityForResult
						// unchanged.
						doTakePhoto(2);
					}else{
						doTakePhoto(5);
					}
					roomPoper.destroy();
				}
				
			});
			loginBtn = (Button) loginPopView
					.findViewById(R.id.cancel_btn);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					roomPoper.destroy();
				}
			});
			final RelativeLayout share_layout = (RelativeLayout) loginPopView
					.findViewById(R.id.view_wechat_share_layout);
			// Records the fixed height from the layout params, not a measured size, for use by
			// getLocationY.
			totalHeight = share_layout.getLayoutParams().height;
		}
		return loginPopView;
	}
	
	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {
		
		
	}

	public void showLoadingView(){
		// Cancelling this dialog finishes the whole hosting activity, not just the dialog.
		progressdialog = ProgressHUD.show(mcontext,
				mcontext.getString(R.string.es_deleting), true, true,
				false, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						((Activity) mcontext).finish();
					}
				});
	}
	
	public void hideLoadingView(){
		if(progressdialog!=null){
			progressdialog.hide();
		}
	}
	
	/**
	 * If no app can handle the capture intent, the ActivityNotFoundException is swallowed and
	 * nothing starts, but the caller still closes the popup.
	 */
	protected void doTakePhoto(int pictureCatmer) {
		try {
			File file = new File(getPhotoFileName());

			Intent intent = getTakePickIntent(file);

			((Activity) mcontext).startActivityForResult(intent, pictureCatmer);
		} catch (ActivityNotFoundException e) {

		}
	}
	
	private String getPhotoFileName() {
        // The file name is the current time in milliseconds; for example, 1234 gives pictureDir +
        // "1234.jpg".
        long currentTimeInLong = System.currentTimeMillis();
        String fileUrl = StoragePaths.pictureDir+String.valueOf(currentTimeInLong)+".jpg";
        // Overwritten on each camera request, so getFilepath always reflects the most recent
        // capture attempt.
        mFilePath = fileUrl;
        return fileUrl;
    }

	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// EXTRA_OUTPUT tells the camera app to write the full image to this file URI instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	/**
	 * Returns null until doTakePhoto has been called at least once.
	 */
	public String getFilepath(){
		return mFilePath;
	}
}
