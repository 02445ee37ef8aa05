/*
 * Renders ESDynamicInfo feed entries as es_dynamic_item rows, and reuses inflated rows through a
 * DynamicViewHolder kept in each view's tag. Each row shows an optional image loaded with
 * Universal Image Loader and the published time and comment count. It shows the entry content with
 * smiley spans for news type 2, and a fixed level text for all other types. The data-load and
 * list-fragment callbacks it implements have empty bodies.
 */
package com.daltanix.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.data.DataLoadListener;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.fragment.ESListFragment.ESListFragmentListener;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ESDynamicAdapter extends ArrayAdapter implements DataLoadListener,  ESListFragmentListener  {
	
	/**
	 * Holds the same list object passed to the ArrayAdapter superclass, so changes made through
	 * the adapter are seen here too.
	 */
	private ArrayList dynamicData = new ArrayList(); 
	
	private Context context;
	private Activity activty;
	

	public ESDynamicAdapter(Context context, ArrayList data) {
		// Resource id 0 is given because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0 , data);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activty = (Activity)context;
		this.dynamicData = data;

	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DynamicViewHolder viewHolder;
		ESDynamicInfo dynamicInfo = (ESDynamicInfo) dynamicData.get(position);
		
		if(convertView == null) {
			viewHolder = new DynamicViewHolder();
			convertView = activty.getLayoutInflater().inflate(R.layout.es_dynamic_item, null);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.es_namecard_dynamic_image);
			viewHolder.message = (TextView)convertView.findViewById(R.id.es_dynamic_message);
			viewHolder.count = (TextView)convertView.findViewById(R.id.es_dynamic_count);
			viewHolder.time = (TextView)convertView.findViewById(R.id.es_dynamic_time);
			viewHolder.levelImage = (ImageView)convertView.findViewById(R.id.es_dynamic_user_level);
			viewHolder.levelText = (TextView)convertView.findViewById(R.id.es_dynamic_user_message);
			
		
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DynamicViewHolder)convertView.getTag();
		}
		
		// The image is set for every position, so a reused row shows the icon of its current item.
		if(dynamicInfo.getResourceUrl().length() == 0) {
			// An empty resource url hides the image; the loaded path comes from getPathPrefix, not
			// from the resource url.
			viewHolder.icon.setVisibility(View.GONE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			// The tag records which path the image view was last asked to show.
			viewHolder.icon.setTag(dynamicInfo.getPathPrefix());
			ImageLoader.getInstance().displayImage(dynamicInfo.getPathPrefix(), viewHolder.icon, AppSettings.getInstance().getImageOptions());
		}
		
		if(dynamicInfo.getNewsType() == 2) {
			viewHolder.levelImage.setVisibility(View.GONE);
			viewHolder.message.setVisibility(View.VISIBLE);
			viewHolder.levelText.setVisibility(View.GONE);
			
			//message
			String strBuild = String.format("%s：%s", dynamicInfo.getNickname(), dynamicInfo.getContent());
			// Only the content is shown; SmileUtils.addSmiles turns smiley codes in it into image
			// spans.
			SpannableStringBuilder builder = new SpannableStringBuilder(dynamicInfo.getContent());
			SmileUtils.addSmiles(context, builder);
			viewHolder.message.setText(builder);
			// LinkMovementMethod lets clickable spans in the message respond to touches.
			viewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
			
		} else {
			viewHolder.levelImage.setVisibility(View.VISIBLE);
			viewHolder.levelText.setVisibility(View.VISIBLE);
			viewHolder.message.setVisibility(View.GONE);
			
			//level
			viewHolder.levelText.setText(R.string.es_dynamic_defute_ql);
		}
		
		//time
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
		// getPublishedTime is read as milliseconds since the epoch; the pattern drops the year, so
		// March 5 at 14:07:09 shows as 03/05 14:07:09.
		String time = formatter.format(new Date(dynamicInfo.getPublishedTime()));
		viewHolder.time.setText(time);
		
		//comment count
		viewHolder.count.setText(String.valueOf(dynamicInfo.getCommentCount()));
		
		
		return convertView;
	}


	@Override
	public void onDataLoadFinished(List resultList, int requestType) {

		
	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {

		
	}

	@Override
	public void onListViewItemClicked(int position) {

		
	}

	@Override
	public void onListViewLoaded() {

		
	}
	
	/**
	 * Caches a row's child views so that reused rows skip findViewById.
	 */
	class DynamicViewHolder {
		
		public ImageView icon;
		public TextView count;
		public TextView message;
		public TextView time;
		public ImageView levelImage;
		public TextView levelText;
	}
	
	
	

}
