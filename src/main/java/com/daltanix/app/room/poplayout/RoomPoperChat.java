/*
 * Works like RoomPoper but serves the chat room. Here the window is built non-focusable, then made
 * focusable and touchable from outside before it can be shown. When the window is dismissed, the
 * dismiss listener runs end on the callback given to setCloseBordCallback. Because a background is
 * set, an outside touch can also close it and trigger that callback. destroy also clears the
 * stored dismiss listener.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.daltanix.app.room.ChatRoom;

public final class RoomPoperChat {

	private View rootView;
	private RoomPoperImplement roomPoperImp;
	private PopupWindow wnd;
	private PopupWindow.OnDismissListener OnDismissListener;
	private Context mContext;
	public RoomPoperChat(View view) {
		rootView = view;
	}
	/***
	 * 毁弃当前Pooer，同时也毁弃RoomPoperImplement、PopupWindow
	 */
	public final void destroy() {
		if (wnd != null) {
			wnd.dismiss();
			wnd.setContentView(null);
			if (roomPoperImp != null)
				roomPoperImp.hide();
			roomPoperImp = null;
		}
		
		// Cleared even when init never ran.
		OnDismissListener=null;
	}
	
	
	public PopupWindow getPopupWindow() {
		return wnd;
	}
	
	public final RoomPoperImplement getRoomPoperImp() {
		return roomPoperImp;
	}
	
	public final View getRootView() {
		return rootView;
	}
	
	/***
	 * 隐藏Popupwindow
	 */
	public final void hide() {
		if (isRoomPop()) {
			wnd.dismiss();
		}
	}
	
	/**
	 * 弹出框的初始化
	 * @param roompoperimp 规范弹出框操作的接口
	 * @param animStyle 动画样式代码
	 */
	public final void init(RoomPoperImplement roompoperimp, int animStyle) {
		if (isRoomPop())
			destroy();
		roomPoperImp = roompoperimp;
		// The false here and the setFocusable(false) below are both overridden by
		// setFocusable(true) before any show, so the window is focusable when displayed.
		wnd = new PopupWindow(roompoperimp.getView(), roompoperimp.getWidth(), LayoutParams.WRAP_CONTENT, false);
		wnd.setFocusable(false);
		wnd.setTouchInterceptor(new RoomPoperTouchListener(this,this));
		wnd.setAnimationStyle(animStyle);
		wnd.setBackgroundDrawable(roomPoperImp.getDrawable());
		wnd.setTouchable(true);
		// With a background drawable set, a touch outside the popup dismisses it and fires the
		// dismiss listener below.
		wnd.setOutsideTouchable(true);
		wnd.setFocusable(true);
		wnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    @Override
		    public void onDismiss() {
		    	 // The callback must have been set through setCloseBordCallback before the window
		    	 // is first dismissed.
		    	 callBack.end();
		    }
		});
		wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	
	
	public final boolean isRoomPop() {
		return wnd != null && wnd.isShowing();
	}
	
	/***
	 * 显示Popwindow
	 */
	public final void show() {
		if (rootView != null && roomPoperImp != null && wnd != null) {
			wnd.showAtLocation(rootView, Gravity.NO_GRAVITY,
					roomPoperImp.getLocationX(), roomPoperImp.getLocationY());
		}
	}

	/**
	 * Returns false so touch events fall through to the popup's default handling.
	 */
	final static class RoomPoperTouchListener implements OnTouchListener{
		final RoomPoperChat chat;
		RoomPoperChat roomPoper;
		RoomPoperTouchListener(RoomPoperChat chat, RoomPoperChat roomPoper){
			this.chat = chat;
			this.roomPoper = roomPoper;
		}	
		public final boolean onTouch(View v, MotionEvent mv){
			return false;
		}
   	}

	/**
	 * Read only when a dismissal happens, so it can be set or replaced after init.
	 */
	ChatRoom.CustomCallBack callBack;

	public void setCloseBordCallback(ChatRoom.CustomCallBack callBack) {
		this.callBack = callBack;
	}

	public void setContext(Context context) {
		mContext=context;
	}
	public final void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		this.OnDismissListener = listener;
	}

}
