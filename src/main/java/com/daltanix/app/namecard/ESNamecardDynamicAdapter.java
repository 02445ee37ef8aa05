/*
 * Binds a list of dynamic entries to rows of es_dynamic_item. Each row shows one of two layouts.
 * News type 2 shows the entry text, with smileys applied by SmileUtils. Every other type shows a
 * fixed level caption and its level image. Both layouts add an optional picture, the publish time
 * and the comment count. Rows are recycled through a view holder, so every visible field is reset
 * on each bind.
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
import com.daltanix.app.fragment.ESListFragment;
import com.daltanix.app.objects.ESDynamicInfo;
import com.daltanix.app.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
@SuppressWarnings({ "unchecked", "rawtypes","unused" })
public class ESNamecardDynamicAdapter extends ArrayAdapter implements
		DataLoadListener, ESListFragment.ESListFragmentListener {
	// Holds the same list passed to the superclass, so the count ArrayAdapter reports matches the
	// positions read here.
	private ArrayList dynamicData = new ArrayList();
	private Activity activty;
	private Context context;

	public ESNamecardDynamicAdapter(Context context, ArrayList array) {
		super(context, 0, array);
		this.context = context;
		// The context is cast to Activity, so this adapter must be built with an Activity, or the
		// constructor throws ClassCastException.
		this.activty = (Activity) context;
		this.dynamicData = array;
	}

	// Caches the six child views found once per inflated row, so a recycled row is rebound without
	// repeated findViewById calls.
	private static class DynamicViewHolder {
		public TextView count;
		public ImageView icon;
		public ImageView levelImage;
		public TextView message;
		public TextView time;
		public TextView userLevel;
	}

	// The holder is built only when a row is first inflated; the content, level, icon, time and
	// comment count are set for every position, so recycled rows show the current item.
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder popularityViewHolder = null;
		ESDynamicInfo dynamicInfo = (ESDynamicInfo) dynamicData.get(position);
		if (convertView == null) {
			popularityViewHolder =new DynamicViewHolder();
			convertView = this.activty.getLayoutInflater().inflate(
					R.layout.es_dynamic_item, null);
			popularityViewHolder.icon = (ImageView) convertView.findViewById(R.id.es_namecard_dynamic_image);
			popularityViewHolder.message = (TextView) convertView.findViewById(R.id.es_dynamic_message);
			popularityViewHolder.count = (TextView) convertView.findViewById(R.id.es_dynamic_count);
			popularityViewHolder.time = (TextView) convertView.findViewById(R.id.es_dynamic_time);
			popularityViewHolder.userLevel = (TextView) convertView.findViewById(R.id.es_dynamic_user_message);
			popularityViewHolder.levelImage = (ImageView) convertView.findViewById(R.id.es_dynamic_user_level);
			convertView.setTag(popularityViewHolder);
		} else {
			popularityViewHolder = (DynamicViewHolder) convertView.getTag();
		}
			
			// Each branch sets the visibility of the message, caption and level image, so a
			// recycled row never keeps the layout of the item it showed before.
			if (dynamicInfo.getNewsType() == 2) {
				popularityViewHolder.userLevel.setVisibility(View.GONE);
				popularityViewHolder.levelImage.setVisibility(View.GONE);
				SpannableStringBuilder spannableString = new SpannableStringBuilder(
						dynamicInfo.getContent());
				// The builder goes through SmileUtils.addSmiles before setText, so any spans it
				// adds become part of the displayed text.
				SmileUtils.addSmiles(this.context, spannableString);

				popularityViewHolder.message.setText(spannableString);
				// LinkMovementMethod lets clickable spans in the message respond to taps.
				popularityViewHolder.message
						.setMovementMethod(LinkMovementMethod.getInstance());

				popularityViewHolder.message
						.setMovementMethod(LinkMovementMethod.getInstance());
				popularityViewHolder.message.setVisibility(View.VISIBLE);
			}else {
				popularityViewHolder.userLevel.setVisibility(View.VISIBLE);
				popularityViewHolder.levelImage.setVisibility(View.VISIBLE);
				popularityViewHolder.message.setVisibility(View.GONE);
				popularityViewHolder.userLevel.setText(this.context.getResources().getString(R.string.es_dynamic_defute_ql));
			}
			
			// Only the resource URL's length decides whether the icon shows; the picture itself is
			// loaded from getPathPrefix. The URL must not be null, since length() is called on it.
			if(dynamicInfo.getResourceUrl().length() == 0){
				popularityViewHolder.icon.setVisibility(View.GONE);
			}else{
				popularityViewHolder.icon.setVisibility(View.VISIBLE);
				popularityViewHolder.icon.setTag(dynamicInfo.getPathPrefix());
				ImageLoader.getInstance().displayImage(dynamicInfo.getPathPrefix(), popularityViewHolder.icon,
						AppSettings.getInstance().getImageOptions());
			}
			
			

		// new Date(long) treats the published time as milliseconds since the epoch. It is
		// formatted in the device's default time zone, without a year. For example, 4 March at
		// 09:05:07 shows as 03/04 09:05:07.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM/dd HH:mm:ss");
		String str2 = dateFormat.format(new Date(dynamicInfo
				.getPublishedTime()));
		popularityViewHolder.time.setText(str2);
		// String.valueOf is needed because setText(int) would treat the count as a string resource
		// id.
		popularityViewHolder.count.setText(String.valueOf(dynamicInfo
				.getCommentCount()));
		return convertView;
	}

	@Override
	public void onListViewItemClicked(int position) {

	}

	@Override
	public void onListViewLoaded() {

	}

	@Override
	public void onDataLoadFinished(List items, int requestType) {

	}

	@Override
	public void onDataLoadFailed(int errorCode, int requestType) {

	}

}
