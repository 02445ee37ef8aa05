/*
 * Wraps a single Android PopupWindow anchored to a root view and filled from a RoomPoperImplement.
 * Callers build it with the root view, call init with the content and an animation style, then
 * call show. hide only dismisses the window. destroy also drops the content view, calls the
 * content's hide and forgets the content. init destroys a still-visible popup first, so only one
 * is on screen at a time.
 */
package com.daltanix.app.room.poplayout;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class RoomPoper {

	private View rootView;
	private RoomPoperImplement roomPoperImp;
	private PopupWindow wnd;

	public RoomPoper(View view) {
		rootView = view;
	}

	/***
	 * 毁弃当前Pooer，同时也毁弃RoomPoperImplement、PopupWindow
	 */
	public final void destroy() {
		// Before the first init there is no window, and destroy does nothing.
		if (wnd != null) {
			wnd.dismiss();
			// Releases the window's hold on the content view once it is off screen.
			wnd.setContentView(null);
			if (roomPoperImp != null)
				roomPoperImp.hide();
			roomPoperImp = null;
		}		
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

	/*** 隐藏Popupwindow */

	public final void hide() {
		if (isRoomPop()) {
			wnd.dismiss();
		}
	}

	/***
	 * @param roompoperimp
	 *            RoomPoperImplement
	 * @param animStyle
	 *            int
	 */
	public final void init(RoomPoperImplement roompoperimp, int animStyle) {
		// Only a showing window is destroyed; a hidden one is just replaced.
		if (isRoomPop())
			destroy();
		roomPoperImp = roompoperimp;
		// The last argument makes the window focusable, so it takes key and soft-input focus; the
		// height always wraps the content.
		wnd = new PopupWindow(roompoperimp.getView(),
				roompoperimp.getWidth(), LayoutParams.WRAP_CONTENT, true);
		// The interceptor returns false, so touches go on to the popup's normal handling.
		wnd.setTouchInterceptor(new RoomPoperTouchListener(this, this));
		wnd.setAnimationStyle(animStyle);
		wnd.setBackgroundDrawable(roompoperimp.getDrawable());
		wnd.setTouchable(true);
		wnd.setOutsideTouchable(false);
		wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public final boolean isRoomPop() {
		return wnd != null && wnd.isShowing();
	}

	/***
	 * 显示Popwindow
	 */
	public final void show() {
		// Does nothing until init has run.
		if (rootView != null && roomPoperImp != null && wnd != null) {
			wnd.showAtLocation(rootView, Gravity.NO_GRAVITY,
					roomPoperImp.getLocationX(), roomPoperImp.getLocationY());
		}
	}
	final static class RoomPoperTouchListener implements OnTouchListener{
		final RoomPoper poper;
		RoomPoper roomPoper;
		RoomPoperTouchListener(RoomPoper poper, RoomPoper roomPoper){
			this.poper = poper;
			this.roomPoper = roomPoper;
		}	
		public final boolean onTouch(View v, MotionEvent mv){
			return false;
		}
   	}

}
