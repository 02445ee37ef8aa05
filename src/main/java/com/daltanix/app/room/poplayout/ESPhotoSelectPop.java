/*
 * Popup content for one existing photo, offering delete, browse or cancel. Before the buttons are
 * used, the caller supplies the photo id through setPhotoId and the tapped view through setView.
 * The view's Integer tag is the image index for browsing. Delete posts the user id, token and
 * photo id, shows a loading dialog, and on success removes the photo from the name card's list,
 * refreshes it and closes the popup. A token-expired tag hands off to CommonUtils.tokenChanged,
 * and any other tag shows a failure toast. The panel height is re-read on every getView call and
 * feeds getLocationY.
 */
package com.daltanix.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.net.request.PhotoDeleteRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.namecard.ESPhotoAdapter;
import com.daltanix.app.namecard.TTPhotoActionsImplement;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ESPhotoSelectPop implements RoomPoperImplement {
	RoomPoper roomPoper;
	Context mcontext;
	private View loginPopView;
	private ProgressHUD progressdialog;
	TTPhotoActionsImplement mNameCard;
	ESPhotoAdapter mPhotoAdapter;
	private int totalHeight = 0;

	String mphotoId;
	public ESPhotoSelectPop(Context context, RoomPoper roomPoper, TTPhotoActionsImplement activity) {
		mcontext = context;
		this.roomPoper = roomPoper;
		// Default adapter; it can be replaced through setPhotoAdapter, and browsing uses whichever
		// adapter is set last.
		mPhotoAdapter = new ESPhotoAdapter(mcontext);
		mNameCard = activity;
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
		return StoragePaths.screenHeight - totalHeight;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		if (loginPopView == null) {
			loginPopView = LayoutInflater.from(mcontext).inflate(
					R.layout.es_room_pop_photo_view, null);

			final RelativeLayout shareRelativeLayout = (RelativeLayout) loginPopView
					.findViewById(R.id.view_wechat_share_layout);
			// A listener, even an empty one, makes the panel clickable, so taps on its background
			// are consumed by the panel.
			shareRelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			Button loginBtn = (Button) loginPopView
					.findViewById(R.id.es_delete_photo);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					PhotoDeleteRequest delteRequest = new PhotoDeleteRequest();
					delteRequest.setUserId(AppSettings.getInstance()
							.getMeInfo().getUserId());
					delteRequest.setToken(AppSettings.getInstance().getMeInfo()
							.getToken());
					// mphotoId is read when the button is tapped, so a setPhotoId call made after
					// getView still applies.
					delteRequest.setPhotoId(mphotoId);
					GalHttpRequest request = GalHttpRequest.requestWithURL(
							mcontext, delteRequest.getUrl());
					request.setPostJsonValueForKey(delteRequest.getPostJson());
					// The loading dialog stays up until onReceiveMsg runs, which hides it before
					// looking at the response.
					showLoadingView();
					request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

						@Override
						public void textLoaded(String state) {
							try {
								// The response body must be a JSON object; a parse failure only
								// prints the stack trace.
								JSONObject obj = new JSONObject(state);
								onReceiveMsg(obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						private void onReceiveMsg(JSONObject rootJO){
							hideLoadingView();
							if(rootJO!=null){
								int tag = ResponseHelper.getTag(rootJO);
								// Tag 0 means the delete succeeded; the local list is updated
								// first and then refreshed.
								if(tag==0){
									Toast.makeText(mcontext, R.string.es_delete_photo_success, Toast.LENGTH_LONG).show();
									mNameCard.removePhotoListByPhotoId(mphotoId);
									mNameCard.freshPhotoList();
									roomPoper.destroy();
								}else if(tag==301005){
									CommonUtils.tokenChanged(mcontext,null);
								}else{
									Toast.makeText(mcontext,
											R.string.es_delete_photo_failed, Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			});

			loginBtn = (Button) loginPopView.findViewById(R.id.es_browse_photo);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The view passed to setView must carry an Integer tag; a missing tag or a tag
					// of another type fails here.
					int	imageId = (Integer) mview.getTag();
					mPhotoAdapter.browsePictures(imageId );
					roomPoper.destroy();
				}
			});
			loginBtn = (Button) loginPopView.findViewById(R.id.cancel_btn);
			loginBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					roomPoper.destroy();
				}
			});
		}
		// Runs on every call, unlike the inflation above, so totalHeight is refreshed each time
		// the view is requested.
		final RelativeLayout share_layout = (RelativeLayout) loginPopView
				.findViewById(R.id.view_wechat_share_layout);
		totalHeight = share_layout.getLayoutParams().height;
		return loginPopView;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {
	}

	public void showLoadingView() {
		progressdialog = ProgressHUD.show(mcontext,
				mcontext.getString(R.string.es_deleting), true, true, false,
				new DialogInterface.OnCancelListener() {
					// Cancelling the loading dialog finishes the hosting activity.
					public void onCancel(DialogInterface dialog) {
						((Activity) mcontext).finish();
					}
				});
	}

	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.hide();
		}
	}

	public void setPhotoId(String photoId) {
		mphotoId = photoId;
	}

	public void setPhotoAdapter(ESPhotoAdapter photoAdapter) {
		mPhotoAdapter = photoAdapter;
	}
	
	View mview;
	public void setView(View view){
		mview = view;
	}
}
