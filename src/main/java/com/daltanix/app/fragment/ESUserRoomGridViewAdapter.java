/*
 * Binds room cards in a grid. Each item is a HashMap whose "content" entry holds a TTUserRoomInfo.
 * getView sizes the card images from the screen width, loads the poster through the shared
 * ImageLoader, and fills in the online count and nickname. Tapping the overlay image reads the
 * room back from the view's tag and calls CommonUtils.enterChatRoom. The ImageLoader singleton
 * must already be initialized, for example through initImageLoader, before images load.
 */
package com.daltanix.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ESUserRoomGridViewAdapter extends BaseAdapter {
	Context mContext;
	
	private ArrayList mList;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ESUserRoomGridViewAdapter(Context context, ArrayList list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public HashMap getItem(int position) {
		// Elements must be HashMaps; any other type throws ClassCastException.
		return mList == null ? null : (HashMap)mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomViewHolder viewHolder;
		HashMap item = (HashMap) mList.get(position);
		// A missing "content" entry gives null. The bind below then skips all updates, so a
		// recycled card keeps its previous image and text.
		TTUserRoomInfo roomInfo = (TTUserRoomInfo) item.get("content");
		if (convertView == null) {
			viewHolder = new RoomViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.es_room_list_item_2_son,
					null);
			viewHolder.roomImage = (ImageView) convertView.findViewById(R.id.room_image);//图片
			viewHolder.anchorImage = (ImageView) convertView.findViewById(R.id.room_thumb);//朦胧图
			viewHolder.anchorNickName = (TextView) convertView.findViewById(R.id.room_name);
			viewHolder.roomNum = (TextView) convertView.findViewById(R.id.room_mem_count);
			// Width is half of what remains once 15 density units are taken from the screen width,
			// and height is three quarters of that. For example, screenWidth 1080 and density 3
			// give (1080 - 45) / 2 = 517 after the int cast, and height 517 * 3 / 4 = 387 with
			// integer division.
			int width = (int) ((StoragePaths.screenWidth-15*StoragePaths.density)/2);
			int height = (width*3/4);
			convertView.setTag(viewHolder);
			android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)viewHolder.roomImage.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			viewHolder.roomImage.setLayoutParams(layoutParams);
			android.widget.FrameLayout.LayoutParams layoutParams_tow = (android.widget.FrameLayout.LayoutParams)viewHolder.anchorImage.getLayoutParams();
			layoutParams_tow.width = width;
			layoutParams_tow.height = height;
			viewHolder.anchorImage.setLayoutParams(layoutParams);
		} else {
			viewHolder = (RoomViewHolder) convertView.getTag();
		}

		if (roomInfo != null) {
			// The room rides on the view's tag, so the click handler always reads the room bound
			// most recently, even after the card is recycled.
			viewHolder.anchorImage.setTag(roomInfo);
			imageLoader.displayImage(roomInfo.getPoster_272_url(),viewHolder.roomImage, AppSettings.getInstance().getImageOptions(),null);
			// Resets the overlay drawable on every bind, so nothing from a previous row stays on
			// it.
			viewHolder.anchorImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_default_style));
			viewHolder.anchorImage.setClickable(true);
			viewHolder.anchorImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					TTUserRoomInfo info = (TTUserRoomInfo)object;
					
					CommonUtils.enterChatRoom(info, mContext, 0);
					
				}
			});
			viewHolder.roomNum.setText(String.valueOf(roomInfo.getOnlineNum()));
			viewHolder.anchorNickName.setText(roomInfo.getNickname());
		}
		return convertView;
	}
	/**
	 * LIFO order loads the most recently requested images first, so cards that have just scrolled
	 * into view come before older ones. Md5FileNameGenerator names each disk-cache file by a hash
	 * of its image URI.
	 */
	public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

    }

	/**
	 * Holds the views found once per inflated card, so recycled cards skip findViewById.
	 */
	class RoomViewHolder {
		public ImageView roomImage;
		public ImageView anchorImage;
		public TextView anchorNickName;
		public TextView roomNum;
	}
}
