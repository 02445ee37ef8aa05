/*
 * Fills one page of the emotion grid. Each cell shows the bitmap for its emotion name, decoded
 * from the drawable resource that SmileUtils maps the name to, and cached in emoMap under its
 * global index. A tap hands the index and bitmap to the TTEmtionImplement; for type 1 while the
 * room's guard value is 0 it shows the buy-guard dialog instead.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.SmileUtils;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
class TTEmoAdapter extends BaseAdapter {
	Context mContext;
	private int giftCount = 0;
	private int indexPage =0;
	/**
	 * Keys are global emotion indexes and values are decoded Bitmaps; a bitmap found recycled is
	 * decoded again.
	 */
	public HashMap emoMap;
	private String[] emotionList;
	int type;
	TTEmtionImplement emtionImplement;
	RoomImplement mRoomImplement;

	


	TTEmoAdapter(Context context, TTEmtionImplement tt,  int index, String [] smileImages, RoomImplement roomImplement)
	{
		indexPage = index;
		emtionImplement = tt;
		// The item count and type are fixed here from the paging interface.
		giftCount = emtionImplement.getCustomEmtionCountInPage(indexPage);
		mContext = context;
		emoMap = new HashMap();
		emotionList = smileImages;
		type = emtionImplement.getType();
		mRoomImplement = roomImplement;
		
	}
	@Override
	public final int getCount() {
		return giftCount;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		EmoHolder viewHolder;
		if (convertView == null )
		{
			viewHolder = new EmoHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.tt_room_emtion_item, null);
			
			viewHolder.emtionImage = (ImageView) convertView.findViewById(R.id.tt_gridview_item_image);
			// Type 0 icons are 35 dp square and all others are 46 dp.
			if(type == 0)
			{
				RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.emtionImage.getLayoutParams();
				imageParams.width = (int) (StoragePaths.density * 35);
				imageParams.height = (int) (StoragePaths.density * 35);
				viewHolder.emtionImage.setLayoutParams(imageParams);
			}else{
				RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.emtionImage.getLayoutParams();
				imageParams.width = (int) (StoragePaths.density * 46);
				imageParams.height = (int) (StoragePaths.density * 46);
				viewHolder.emtionImage.setLayoutParams(imageParams);
				
			}
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.tt_gride_layout);
			convertView.setTag(viewHolder);	
		}
		else
		{
			viewHolder = (EmoHolder) convertView.getTag();
		}
		
		// Global index: position 3 on page 2 with 28 per page gives 3 + 2*28 = 59.
		int indexEmotion = position + indexPage * emtionImplement.getPageMax();
		if (emoMap.get(indexEmotion) != null
				&& !((Bitmap) this.emoMap.get(indexEmotion)).isRecycled()){
			viewHolder.emtionImage.setImageBitmap((Bitmap) emoMap.get(indexEmotion));
			
		}else{			
			int res = SmileUtils.getDrawable(emotionList[indexEmotion]);
			// On OutOfMemoryError nothing is cached and the cell keeps whatever image the recycled
			// view had, so the next getView tries the decode again.
			try{
				Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), res);
				emoMap.put(indexEmotion, bitmap);
				viewHolder.emtionImage.setImageBitmap((Bitmap)emoMap.get(indexEmotion));
			}catch (OutOfMemoryError oome){	
			}
		}
		
		// The listener reads the index from the clicked view's tag rather than capturing position.
		viewHolder.layout.setTag(Integer.valueOf(indexEmotion));
		viewHolder.layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{
				
				// Only type 1 emotions are gated by guard status.
				if(mRoomImplement.getGuard() == 0 && type == 1)
				{
					if(mRoomImplement != null){
						mRoomImplement.showBuyGuardDlg(mContext.getString(R.string.tt_need_guard_right));
					}
				}else{
				
					int indexEmotion = (Integer)view.getTag();
					// The bitmap is null if decoding ran out of memory.
					emtionImplement.appendEmoToEditText(indexEmotion, (Bitmap)emoMap.get(indexEmotion));
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Stored as the recycled view's tag, so findViewById runs only when a view is inflated.
	 */
	public class EmoHolder {
		public ImageView emtionImage;
		public RelativeLayout layout;
	}

}
