/*
 * Renderer contract MarqueeView relies on: queue an item, drop all items, and set the start/end
 * callback.
 */
package com.daltanix.app.room.gift;

import android.opengl.GLSurfaceView;

public interface MarqueeSurfaceView extends GLSurfaceView.Renderer{
	public void appendItem(MarqueeItem marqueeItem);
	 /**
     * Clear all of gift.
     */
    public void clear();
    public void setMarqueeHandler(MarqueeViewHandle handler);
}
