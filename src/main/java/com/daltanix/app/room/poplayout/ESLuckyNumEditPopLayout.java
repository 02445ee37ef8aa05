/*
 * Popup listing lucky-draw counts for a CircleActivity, which must be the context passed in.
 * getView builds the list and its adapter on the first call and returns null on every later call.
 * The popup is placed 50dp from the left and 120dp above the activity's number text. destroy
 * releases the adapter and clears view, which makes LuckGiftNumListItemOnClick ignore any later
 * clicks.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.room.luckydraw.CircleActivity;

public class ESLuckyNumEditPopLayout implements RoomPoperImplement{

	private Context       context;
	View view;
	private ListView listView;
	public CircleActivity mCircleActivity;
	public ESLuckyNumEditPopLayout(Context context){
		this.context = context;
		// The cast requires the context to be a CircleActivity; any other context throws
		// ClassCastException here.
		mCircleActivity = (CircleActivity)context;
	}
	
	public final void destroy() {
		if(listView != null){
			listView.setAdapter(null);
		}
		listView = null;
		// viewAdapter is set only in getView, so getView must have run before destroy is called.
		viewAdapter.destroy();
		viewAdapter = null;
		view = null;
	}

	@Override
	public final void hide() {
	}
	
	@Override
	public final Drawable getDrawable(){
		return context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
	}
	
	@Override
	public final int getStyle(){
		return R.style.ESRoomPopupColorAnimation;
	}
	
    private GiftNumEditPopAdapter viewAdapter;
	@Override
	public final View getView() {
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.es_room_pop_gift_send_num,
					null);
			listView = (ListView) view.findViewById(R.id.num_list);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The list is fixed at 150dp by 100dp; at density 2 that is 300 by 200 pixels.
			params.height =(int)(150 * StoragePaths.density);;
			params.width = (int)(100 * StoragePaths.density);;
       	    viewAdapter = new GiftNumEditPopAdapter(this, this, context);
       	    listView.setLayoutParams(params);
       	    listView.setAdapter(viewAdapter);
       	    // The click handler reads this popup's view and mCircleActivity to apply the chosen
       	    // count.
       	    listView.setOnItemClickListener(new LuckGiftNumListItemOnClick(this, this));
			return view;
		}
		// 视图已创建时返回 null
		return null;
	}
	
	@Override
	public final int getLocationX(){
		return (int)( 50 * StoragePaths.density);
	}
	
	@Override
	public final int getLocationY(){
		// Subtracting 120dp lifts the popup above the number text; for example, textNumY 500 at
		// density 2 gives 500 - 240 = 260.
		return (int)(mCircleActivity.getTextNumY() - 120 * StoragePaths.density);
	}
	
	@Override
	public final int getWidth(){
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}
}
