/*
 * Feeds a Gallery with one full-screen image per photo entry, loading each entry's original-size
 * URL through the shared ImageLoader with the app-wide image options.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.common.AppSettings;

import java.util.ArrayList;

public class ESGalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList PhotoList = new ArrayList();
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ESGalleryAdapter(Context c, ArrayList photolist, String preFix, int coloums,
			int screenWidth) {
		this.context = c;
		// The caller's list reference is stored, so getCount and getView read that same list.
		this.PhotoList = photolist;
	}

	public int getCount() {
		return this.PhotoList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so code that needs an entry
	 * reads it from the list.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setPosition(int i) {

	}

	/**
	 * Builds a new ImageView on each call rather than reusing convertView, tags it with the URL it
	 * is about to load, then hands it to the loader.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ESUserPhotoListInfo dateInfo = (ESUserPhotoListInfo) PhotoList.get(position);
		ImageView photoImage = new ImageView(context);
		
		photoImage.setTag(dateInfo.getPhoto_original_url());
		photoImage.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		photoImage.setTag(dateInfo.getPhoto_original_url());
		ImageLoader.getInstance().displayImage(dateInfo.getPhoto_original_url(),
				photoImage, AppSettings.getInstance().getImageOptions());

		return photoImage;
	}
}
