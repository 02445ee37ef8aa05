/*
 * Grid of emoticon images read from the app's assets under sy/emo. init builds the adapter once
 * and sends each tapped position to the RoomBottom it was given. The adapter decodes each image
 * the first time its cell is drawn and caches it by position, and getEmoBitmap reads from that
 * cache. destroy recycles every cached bitmap and detaches the adapter.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

public class RoomEmoView extends GridView {

	final private String viewName;
	final private int columnCount ;
	final private int rowCount;
	com.daltanix.app.room.poplayout.RoomBottom roomBottom;
	private EmoAdapter emoAdapter;
	private String[] emoName;
	private Context context = null;
	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewName = "RoomEmoView";
		columnCount = 1;
		rowCount = 2;
		this.context = context;
	}
	
	/**
	 * 销毁
	 */
	public final void destroy(){
		// After the adapter's destroy, its map, list and context are null, so detaching it stops
		// the grid from calling getView on it.
		if(this.emoAdapter != null)
			this.emoAdapter.destroy();
		this.setAdapter(null);
	}
	
	public EmoAdapter getEmoAdapter() {
		return emoAdapter;
	}
	
	public final Bitmap getEmoBitmap(int position){
		// Gives null for a position whose cell has not yet been drawn. Needs init first, and
		// throws once destroy has set the map to null.
		return (Bitmap) this.emoAdapter.emoMap.get(position);
	}
	public final void hide() {
		this.setVisibility(View.GONE);
	}
	
	public final void init(com.daltanix.app.room.poplayout.RoomBottom roomBottom){
		this.roomBottom = roomBottom;
		// Repeat calls only replace the RoomBottom; the adapter and listener are created once.
		if (emoAdapter == null) {
			this.emoName = context.getResources().getStringArray(R.array.emoRepresent);
			emoAdapter = new EmoAdapter(this, context);
			this.setAdapter(emoAdapter);
			this.setOnItemClickListener(new ItemOnClick(this));
		}
	}
	
	@SuppressLint("UseSparseArrays")
	static class EmoAdapter extends BaseAdapter {
		public HashMap emoMap;
		
		
		private String[] emoList;
		private int emoCount;
		Context context;

		EmoAdapter(RoomEmoView emoView, Context context) {
			this.context = context;
			emoMap = new HashMap();
			// If the asset folder cannot be listed, emoCount stays 0 and the grid shows no cells.
			try {
				emoList = this.context.getResources().getAssets().list("sy/emo");
				emoCount = emoList.length;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		public void destroy(){
			// Skips null entries left by failed decodes and bitmaps that are already recycled.
			for(Bitmap bm : (Collection<Bitmap>)emoMap.values()){
				if(bm != null && !bm.isRecycled()){
					bm.recycle();
				}
			}
			emoMap.clear();
			emoMap = null;
			emoList = null;
			context = null;
		}

		@Override
		public final int getCount() {
			return emoCount;
		}
		
		public final String getEmo(int position){
			// Out-of-range positions, including negatives, give null instead of throwing.
			return position >=0 && position < emoCount ? emoList[position] : null;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public final long getItemId(int arg0) {
			return 0;
		}

		@Override
		public final View getView(int position, View view, ViewGroup group) {
			ImageView imageView = null;
			if (view == null) {
				imageView = new ImageView(context);
				// Cells are a fixed 45dp square with 5dp padding, e.g. 90 px and 10 px at density
				// 2.
				int dimension_side = (int) (45 * StoragePaths.density);
				int dimension_padding = (int) (5 * StoragePaths.density);
				imageView.setPadding(dimension_padding, dimension_padding, dimension_padding,
						dimension_padding);
				imageView.setMaxHeight(dimension_side);
				imageView.setMinimumHeight(dimension_side);
				imageView.setMaxWidth(dimension_side);
				imageView.setMinimumWidth(dimension_side);
				view = imageView;
			} else {
				imageView = (ImageView) view;
			}
			String emoName = "sy/emo/"+emoList[position];
			// A missing or recycled bitmap is decoded again. A failed decode stores null, so the
			// next draw of that cell retries.
			if(emoMap.get(position) == null || ((Bitmap)emoMap.get(position)).isRecycled()){
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open(emoName));
				} catch (IOException e) {
					e.printStackTrace();
				}
				emoMap.put(position, bitmap);
				imageView.setImageBitmap((Bitmap) emoMap.get(position));
			}else{
				imageView.setImageBitmap((Bitmap) emoMap.get(position));
			}
			
			return view;
		}
	}
	
	/**
	 * Background decoder. doInBackground takes an asset path as its first parameter and stores the
	 * decoded bitmap under index in the adapter's cache.
	 */
	final class EmoBitmap extends AsyncTask{
		EmoAdapter emoAdapter;
		int index = 0;
		EmoBitmap(EmoAdapter emoAdapter,int index,ImageView imageV){
			this.emoAdapter = emoAdapter;
			this.index = index;
		}
		private Bitmap getBitmap(String[] emoNames) {

			String emoName = emoNames[0];
			Bitmap bitmap = null;
			// An empty path skips decoding and leaves the cache untouched. An asset that cannot be
			// opened has its stack trace printed and gives null.
			if (!TextUtils.isEmpty(emoName)) {
				try {
					bitmap = BitmapFactory.decodeStream(emoAdapter.context.getResources().getAssets().open(emoName));
					emoAdapter.emoMap.put(index, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return getBitmap(new String[]{(String) params[0]});
		}

		
	}

   final class ItemOnClick implements AdapterView.OnItemClickListener {

	ItemOnClick(RoomEmoView emoView) {
	}
  
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the grid position; roomBottom must have been set by init.
		roomBottom.appendEmoToEditText(arg2);
	}
    	
    }
	
}
