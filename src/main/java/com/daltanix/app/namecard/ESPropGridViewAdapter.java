/*
 * Binds a list of prop records to grid cells, choosing one of three layouts from each record's
 * style value and showing the time left in whole days. Style 0 rows also show a price button. When
 * a style 0 row's prop id equals the id given to setCarUcId, that row gets a mark image, and its
 * position becomes the selection that getCarSelect returns. Images load through the shared
 * ImageLoader with memory and disk caching and a 100 ms fade-in. The selection is only worked out
 * while rows are bound, so setCarUcId must be called before the grid draws.
 */
package com.daltanix.app.namecard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.daltanix.app.R;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.objects.TTPropInfo;
import com.daltanix.app.objects.TTUserInfo;

import java.util.ArrayList;

/**
 * Rows are recycled through a ViewHolder kept in the view tag, so each bind must reset any view
 * state that a previous row may have left.
 */
public class ESPropGridViewAdapter extends BaseAdapter {

	Context mContext;

	/**
	 * Entries are cast to TTPropInfo on read. A null list makes getCount report 0 and getItem
	 * return null.
	 */
	public ArrayList mList = new ArrayList();
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean bfirst = true;
	/**
	 * Stays -1 until a bound row matches ucId, and is never reset when no row matches, so an
	 * earlier position can remain.
	 */
	private int mCarSelect = -1; // 座驾选中的
	private View seleCarView;
	private TTUserInfo userInfo;
	private ProgressHUD progressdialog;
	/**
	 * Defaults to 0 until setCarUcId is called, so before then a style 0 prop whose id is 0 is
	 * treated as the one in use.
	 */
	private int ucId; // 用户正在使用的道具id

	public ESPropGridViewAdapter(Context mContext, ArrayList list) {

		this.mContext = mContext;
		this.mList = list;
		options = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageOnFail(0).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		// Reconfigures the shared ImageLoader singleton, so each new adapter reapplies this config
		// globally.
		initImageLoader(mContext);
	}

	// 获得车子选择的index
	public int getCarSelect() {
		return mCarSelect;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TTPropInfo getItem(int position) {

		return mList == null ? null : (TTPropInfo) mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	/**
	 * Rounds a millisecond span up to whole days by adding one day minus 1 ms before integer
	 * division. For example, 90,000,000 ms (25 h) gives (90,000,000 + 86,399,999) / 86,400,000 =
	 * 2, while exactly 86,400,000 gives 1.
	 */
	public int getTime(long leftTime) {
		return (int) ((leftTime + 24 * 60 * 60 * 1000 - 1) / (24 * 60 * 60 * 1000));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tt_prop_gridview_item, null, false);
			holder.button = (TextView) convertView
					.findViewById(R.id.gridview_item_button);
			holder.prop_image = (ImageView) convertView
					.findViewById(R.id.gridview_prop_image);
			holder.prop_invalid_image = (ImageView) convertView
					.findViewById(R.id.gridview_invalid_image);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gridview_item_text);
			holder.luckyLayout = convertView.findViewById(R.id.tt_lucky_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			TTPropInfo info = (TTPropInfo) mList.get(position);
			if (holder.button != null) {
				// A recycled cell may still show another row's expired or mark image.
				holder.prop_invalid_image.setImageDrawable(null);
				if (info.getStyle() == 0) {

					holder.luckyLayout.setVisibility(View.GONE);
					holder.prop_image.setVisibility(View.VISIBLE);
					if (info.getPropId() == ucId) {

						// Only matching items set the mark image; non-matching views have it
						// cleared before the style check.
						holder.prop_invalid_image
								.setImageResource(R.drawable.mp_icon_3);
						// Updated only when this row is actually bound, so a matching row that has
						// not been drawn leaves the earlier value in place.
						mCarSelect = position;
					}
					// For a selected prop with no time left, the expired image set here replaces
					// the mark image set just above.
					if (info.getLeftTime() <= 0) {
						holder.prop_invalid_image
								.setImageResource(R.drawable.mp_bg_4);
						holder.textView
								.setText(mContext.getString(R.string.es_prop_lefttime_none));
					} else {
						long time = getTime(info.getLeftTime());
						String text = String
								.format(mContext
										.getString(R.string.tt_car_date), time);
						holder.textView.setText(text);
					}
					holder.button.setVisibility(View.VISIBLE);
					// Builds the label as the current price, then the format string, then a
					// literal suffix, joined as plain text.
					holder.button.setText(info.getNowprice()
							+ mContext.getString(R.string.tt_car_price_format)
							+ "年");
					imageLoader
							.displayImage(info.getPropFileUrl(), holder.prop_image, options, null);
				} else if (info.getStyle() == 1) {
					holder.prop_image.setVisibility(View.VISIBLE);
					holder.luckyLayout.setVisibility(View.GONE);
					// The -1 test runs before the <= 0 test so that a lifetime prop shows the
					// lifetime text rather than the expired image. Styles 0 and 2 have no such
					// case and treat -1 as expired.
					if (info.getLeftTime() == -1) {
						holder.textView
								.setText(mContext
										.getString(R.string.tt_vip_date_life));
					} else if (info.getLeftTime() <= 0) {
						holder.prop_invalid_image
								.setImageResource(R.drawable.mp_bg_4);
						holder.textView
								.setText(mContext
										.getString(R.string.es_prop_lefttime_none));
					} else {
						long time = getTime(info.getLeftTime());
						String text = String
								.format(mContext
										.getString(R.string.tt_vip_date), time);
						holder.textView.setText(text);
					}

					imageLoader
							.displayImage(info.getPropFileUrl(), holder.prop_image, options, null);
					holder.button.setVisibility(View.GONE);
				} else if (info.getStyle() == 2) {
					holder.luckyLayout.setVisibility(View.VISIBLE);
					// Style 2 loads no image; it shows the lucky layout with the prop id as text
					// instead.
					holder.prop_image.setVisibility(View.GONE);

					if (info.getLeftTime() <= 0) {
						holder.prop_invalid_image
								.setImageResource(R.drawable.mp_bg_4);
						holder.textView
								.setText(mContext
										.getString(R.string.es_prop_lefttime_none));
					} else {
						long time = getTime(info.getLeftTime());
						String text = String
								.format(mContext
										.getString(R.string.tt_vip_date), time);
						holder.textView.setText(text);
					}
					// Looked up on every bind because this view is not held in the ViewHolder.
					TextView LuckyText = (TextView) convertView
							.findViewById(R.id.gridview_luckyId_text);

					LuckyText.setText(String.valueOf(info.getPropId()));
					holder.button.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	// 隐藏loading界面
	public void hideLoadingView() {
		// Does nothing unless showLoadingView has been called at least once.
		if (progressdialog != null) {
			progressdialog.hide();
		}
	}

	public void initImageLoader(Context context) {
		// Loader threads run two steps below normal priority. LIFO order serves the most recently
		// requested images first, disk cache files are named by an MD5 hash, and only one size of
		// each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	// 设置车子选择的index
	public void setCarSelect(int index) {
		mCarSelect = index;
	}

	public void setCarUcId(int id) {
		ucId = id;
	}

	public void setUserInfo(TTUserInfo info) {
		userInfo = info;
	}

	// 显示loading界面
	public void showLoadingView() {
		// Cancelling the dialog finishes mContext, so mContext must be an Activity or the cast
		// throws ClassCastException.
		progressdialog = ProgressHUD.show(mContext,
				mContext.getString(R.string.xlistview_header_hint_loading),
				true, true, false, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						((Activity) mContext).finish();
					}
				});

	}

	class ViewHolder {
		public TextView button;
		public ImageView prop_image;
		public ImageView prop_invalid_image;
		public TextView textView;
		public View luckyLayout; //幸运龙的内容布局
	}

}
