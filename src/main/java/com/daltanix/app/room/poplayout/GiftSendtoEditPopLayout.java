/*
 * Popup content listing gift recipient names, implementing RoomPoperImplement so the popup host
 * can ask for its view, background, animation style, width and position. The view is inflated
 * lazily on the first getView call, and the list width is applied there only if setWidth gave a
 * positive value, so setWidth must be called before that. Row clicks are handled by
 * ListViewClickListener, and destroy detaches the adapter and drops the name list.
 */
package com.daltanix.app.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltanix.app.R;

/**
 * 礼物赠送对象视图层
 *
 */
final class GiftSendtoEditPopLayout implements RoomPoperImplement {
	private String[] nameList;
	RoomGiftPop roomGiftPoper;
	private View view;
	private GiftSendToEditAdapter giftSendToEditAdapter;
	private ListView listView;
	/**
	 * Both coordinates stay -1 until setXLocation and setYLocation are called.
	 */
	private int xLocation = -1;
	private int yLocation = -1;
	private int count;
	private int width;

	GiftSendtoEditPopLayout(RoomGiftPop roomGiftPoper, String[] nameList) {
		this.roomGiftPoper = roomGiftPoper;
		this.nameList = nameList;
	}

	public void destroy() {
	  if (this.listView != null){
	    this.listView.setAdapter(null);
	  }
	  this.listView = null;
	    this.nameList = null;
	    this.giftSendToEditAdapter = null;
	}
	
	@Override
	public Drawable getDrawable() {
		return roomGiftPoper.getContext().getResources().getDrawable(R.drawable.es_room_color_font_bg);
	}
	
	public final String getItemName(int position) {
		return nameList[position];
	}
  
	@Override
	public int getLocationX() {
		return this.xLocation;
	}

	@Override
	public int getLocationY() {
		return this.yLocation;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}
	
	@Override
	public final View getView() {
		// The view is inflated only once. Later calls return the same view, so setWidth called
		// afterwards has no effect.
		if (view == null) {
			this.view = LayoutInflater.from(roomGiftPoper.getContext()).inflate(R.layout.es_room_pop_chat_to, null);
		    this.listView = ((ListView)this.view.findViewById(R.id.chat_list));
		    if (this.width > 0) {
			    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.listView.getLayoutParams();
			    layoutParams.width = this.width;
			    this.listView.setLayoutParams(layoutParams);
		    }
			// The layout passes itself as both arguments of the adapter, and below as both
			// arguments of the listener.
			giftSendToEditAdapter = new GiftSendToEditAdapter(this, this);
			this.listView.setAdapter(giftSendToEditAdapter);
			this.listView.setOnItemClickListener(new ListViewClickListener(this, this));
		}
		return view;
	}

	@Override
	public int getWidth() {
		// Always reports WRAP_CONTENT. The value from setWidth sizes only the inner ListView.
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void hide() {
	}

	public final void setWidth(int width) {
	  this.width = width;
	}

	public void setXLocation(int xLocation) {
		this.xLocation = xLocation;
	}

	public void setYLocation(int yLocation) {
		this.yLocation = yLocation;
	}
}
