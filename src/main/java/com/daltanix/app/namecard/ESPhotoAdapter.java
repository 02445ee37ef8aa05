/*
 * Turns a name card's photo entries into thumbnail views. A tap acts by ownership. When the card's
 * user is the signed-in user, it opens a photo-selection popup for that photo. For anyone else, it
 * opens a full-screen pager at that photo. An extra add-photo tile exists only for the owner. Both
 * popups are shown through the room popper supplied by the TTPhotoActionsImplement. mFileList
 * holds the original-size URLs in list order, so a thumbnail's position is also its index in the
 * pager.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.photoviewer.ImagePagerActivity;
import com.daltanix.app.room.poplayout.ESAddPhotoPop;
import com.daltanix.app.room.poplayout.ESPhotoSelectPop;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ESPhotoAdapter extends BaseAdapter {
	Context mcontext;
	/**
	 * Refers to the caller's list rather than a copy, and getESUserPhotoList hands out the same
	 * reference.
	 */
	ArrayList PhotoList = new ArrayList();
	TTPhotoActionsImplement mNameCard;
	public ESAddPhotoPop mTakePhotolocalp;
	TTUserInfo userInfo;
	private JSONObject mphotoListJson;
	
	
	/**
	 * Intent extra keys under which browsePictures passes the URL array and the starting index.
	 */
	private static final String IMAGES = "images";
	private static final String IMAGE_POSITION = "image_index";
	/**
	 * Filled only by setFilelist from the four-argument constructor, so the pager sees the list as
	 * it was at construction.
	 */
	private String[] mFileList;

	/**
	 * Sets only the context, leaving PhotoList empty and userInfo and mNameCard null. addPhotoView
	 * and the click handlers read both, so they need the four-argument constructor or setUserInfo.
	 */
	public ESPhotoAdapter(Context c) {
		this.mcontext = c;
	}
	
	public ESPhotoAdapter(Context c , ArrayList photolist , TTUserInfo userInfo , TTPhotoActionsImplement photoAction) {
		this.mcontext = c;
		this.PhotoList = photolist;
		this.userInfo = userInfo;
		this.mNameCard = photoAction;
		
		mTakePhotolocalp = new ESAddPhotoPop(this.mcontext,
				this.mNameCard.getRoomPoper(), 1);
		
		setFilelist();
	}
	
	private void setFilelist() {
		// Index i takes the original URL of entry i; for example, three entries give a three-slot
		// array in list order.
		mFileList = new String[PhotoList.size()];
		for (int i = 0; i < PhotoList.size(); i++) {
			ESUserPhotoListInfo photoInfo = (ESUserPhotoListInfo) PhotoList.get(i);
			mFileList[i] = photoInfo.getPhoto_original_url();
		}
	}

	public void addObject(Map photoMap) {
		
	}
	
	public View addPhotoView(){
		View view = null;
		// The add tile is built only for the signed-in user's own card; otherwise null is returned
		// and the caller has to skip it.
		if(userInfo.getUserId() == AppSettings.getInstance().getMeInfo()
				.getUserId()){
			view = LayoutInflater.from(this.mcontext).inflate(R.layout.es_namecard_photo_item, null);
			ImageView photoImage = (ImageView)view.findViewById(R.id.photo_img);
			photoImage.setImageResource(R.drawable.mp_bg_2_n);
			photoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			photoImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The field is public and may be set to null from outside, so the popup is
					// rebuilt on demand before use.
					if (mTakePhotolocalp == null) {
						mTakePhotolocalp = new ESAddPhotoPop(mcontext,
								mNameCard.getRoomPoper(), 1);
					}

					// The popper is loaded with the popup and its animation style before show is
					// called.
					mNameCard.getRoomPoper().init(mTakePhotolocalp,
							R.style.ESRoomPopupLoginAnimation);
					mNameCard.getRoomPoper().show();
				}
			});
			
		}
		
		return view;
	}

	/**
	 * 浏览大图
	 * 
	 * @param position
	 */
	public void browsePictures(int position) {
		Intent intent = new Intent();
		intent.setClass(mcontext, ImagePagerActivity.class);
		intent.putExtra(IMAGES, mFileList);
		intent.putExtra(IMAGE_POSITION, position);
		mcontext.startActivity(intent);
	}

	public int getCount() {
		return PhotoList.size();
	}

	public Map getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater listContainer = LayoutInflater.from(this.mcontext);
		// A fresh view is inflated on every call. The position is stored as the image's tag so the
		// shared click handler can tell which thumbnail was tapped.
		view = listContainer.inflate(R.layout.es_namecard_photo_item, null);
		ImageView photoImage = null;
		photoImage = (ImageView) view.findViewById(R.id.photo_img);
		
		ESUserPhotoListInfo dateInfo = new ESUserPhotoListInfo();
		
		dateInfo = (ESUserPhotoListInfo) PhotoList.get(position);
		photoImage.setTag(position);
		
		// The thumbnail is requested only when its URL is non-null; otherwise the image keeps
		// whatever the layout defines.
		if(dateInfo.getMobilethumburl() != null){
			ImageLoader.getInstance().displayImage(dateInfo.getMobilethumburl(), photoImage,
					AppSettings.getInstance().getImageOptions());
		}
		photoImage.setClickable(true);
		photoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception thrown while handling the tap is caught and dropped, so the tap
				// then does nothing.
				try{
					if(userInfo.getUserId() == AppSettings.getInstance().getMeInfo()
							.getUserId()){
						
						int pos = (Integer) v.getTag();
						
						String photoId = getPhotoID(((ESUserPhotoListInfo)PhotoList.get(pos)).getMobilethumburl());
						showESPhotoSelectPop(photoId, v);
					}else{
						int pos1 = (Integer) v.getTag();
						browsePictures(pos1);
					}
				}catch (Exception e) {
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Scans from the start and returns the photo id of the first entry whose thumbnail URL is the
	 * same object as url, or null if none matches. The click handler passes the list's own value,
	 * so that lookup finds its entry.
	 */
	public String getPhotoID(String url){
		String photoId = null;
		for(int i = 0; i < PhotoList.size() ; i++){
			if(((ESUserPhotoListInfo)PhotoList.get(i)).getMobilethumburl() == url){
				photoId = ((ESUserPhotoListInfo)PhotoList.get(i)).getPhotoId();
				break;
			}
		}
		
		return photoId;
	}
	
	/**
	 * Builds a new selection popup on each call and gives it the photo id, the tapped view and
	 * this adapter before the popper shows it.
	 */
	public void showESPhotoSelectPop(String photoId , View view) {
		ESPhotoSelectPop popPhoto = new ESPhotoSelectPop(this.mcontext,
				this.mNameCard.getRoomPoper(), mNameCard);

		popPhoto.setPhotoId(photoId);
		popPhoto.setView(view);
		popPhoto.setPhotoAdapter(this);

		this.mNameCard.getRoomPoper().init(popPhoto,
				R.style.ESRoomPopupLoginAnimation);
		this.mNameCard.getRoomPoper().show();
	}
	
	public ESAddPhotoPop getAddPhotoPop(){
		return mTakePhotolocalp;
	}
	
	public void setPhotoListJson(JSONObject json){
		mphotoListJson = json;
	}
	
	public ArrayList getESUserPhotoList(){
		return PhotoList;
	}
	
	public void setUserInfo(TTUserInfo info){
		userInfo = info;
	}
}
