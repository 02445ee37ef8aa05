/*
 * Lists what RoomPoper and RoomPoperChat read from popup content: the view, width, background and
 * anchor offsets. Both call hide from their destroy method.
 */
package com.daltanix.app.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface RoomPoperImplement {
	
	public abstract Drawable getDrawable();

	public abstract int getLocationX();

	public abstract int getLocationY();

	public abstract int getStyle();
	
	public abstract View getView();
	
	public abstract int getWidth();
	/**Popwindow隐藏时执行应标记的方法*/
	public abstract void hide();
}
