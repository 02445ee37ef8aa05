/*
 * Scrolls queued marquee items from right to left, one at a time, as an OpenGL renderer.
 * appendItem adds items under the list's own lock, and getNextItem takes that lock on the render
 * thread to remove the head. Each frame, onDrawFrame moves the current item left by 0.006 units,
 * starting from offsetX 1. When the item passes oglEndX, a pass is counted in times. The item is
 * replaced after two passes when two or more items are waiting, and after three passes otherwise.
 * When nothing is queued or showing, a message goes to mHandler, which reports onMarqueeEnd.
 * setMarqueeHandler must be called before appendItem or the first empty frame, because both use
 * handler.
 */
package com.daltanix.app.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.daltanix.app.common.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GiftMarqueeSurfaceView implements GLSurfaceView.Renderer,MarqueeSurfaceView{
	
	/**
	 * Waiting items, head first. Every access to the contents holds this list's lock, except the
	 * size checks in onDrawFrame.
	 */
	private ArrayList marqueeArray;
	private Handler mHandler;
	MarqueeViewHandle handler;
	/**
	 * Completed passes of the current item. It is reset to 0 whenever getNextItem runs.
	 */
	private int times;
	
	private MarqueeItem marqueeItem;
	/**
	 * Surface width in pixels. It falls back to the display width when StoragePaths holds 0, and
	 * onSurfaceChanged overwrites it.
	 */
	private int width=StoragePaths.screenWidth;

	/**
	 * Alpha of the clear colour. It is 0.5 by default; the int constructor replaces it, and
	 * MarqueeView's viewType 4 passes 0.
	 */
	private float alpha = 0.5f;
	
	/**
	 * offsetX is the current x translation in GL units, reset to 1 for each pass. oglEndX is where
	 * a pass ends; its start value of 100 is above 1, so the first frame with two or more queued
	 * items fetches one at once.
	 */
	private float offsetX = 1f;
	private float oglEndX = 100f ;
	
	public GiftMarqueeSurfaceView(Context context){
		marqueeArray = new ArrayList();
		if(width==0){
			DisplayMetrics metrics=context.getResources().getDisplayMetrics();
			width=metrics.widthPixels;
		}
		if(mHandler ==null){
			mHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					handler.onMarqueeEnd();
				}
			};
		}
	}
	public GiftMarqueeSurfaceView(Context context,int alpha){
		marqueeArray = new ArrayList();
		if(width==0){
			DisplayMetrics metrics=context.getResources().getDisplayMetrics();
			width=metrics.widthPixels;
		}
		this.alpha=alpha;
		if(mHandler ==null){
			mHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					handler.onMarqueeEnd();
					clear();
				}
			};
		}
	}
	private MarqueeItem getNextItem() {
		offsetX = 1f;
		times = 0;
		MarqueeItem item = null;
		synchronized (marqueeArray) {
			if(marqueeArray.size()>0){
				item = (MarqueeItem) marqueeArray.get(0);
				// Example: an item 300 wide on a 1080-pixel surface gives -600/540 - 1 ≈ -2.11, so
				// one pass takes about 3.11/0.006 ≈ 519 frames. Note that width/2 is integer
				// division.
				oglEndX = (-2 * item.getWidth()) / (width / 2) - 1;
				marqueeArray.remove(0);
			}
		}
		return item;
	}

	@Override
	public final void appendItem(MarqueeItem item) {
		synchronized (marqueeArray) {
			marqueeArray.add(item);
			// The sort uses MarqueeItem.compareTo. Collections.sort is stable, so items that
			// compare equal keep their arrival order.
			Collections.sort(marqueeArray); 
		}
		handler.onMarqueeStart();
	}
	
	public final void resetMarqueeItem() {
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
	}
	
	@Override
	public final void clear() {
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
		marqueeItem = null;
		oglEndX = 100f;
		offsetX = 1f;
		times = 0;
		synchronized (marqueeArray) {
			marqueeArray.clear();
		}
	}
	
	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl10) {
		// Nothing is queued or showing. The frame clears to the background and posts to mHandler,
		// and this happens on every such frame.
		if (marqueeArray.size() <= 0 && marqueeItem == null) {
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl10.glLoadIdentity();
			gl10.glClearColor(0f, 0f, 0f, alpha);
			Message msg = new Message();
			mHandler.sendMessage(msg);
		} else {
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl10.glLoadIdentity();
			gl10.glClearColor(0f, 0f, 0f, alpha);

			// Two or more items are waiting. The offsetX < oglEndX test catches the reset state
			// (oglEndX 100), and times > 1 moves on after two passes.
			if (marqueeArray.size() > 1) {
				if (offsetX < oglEndX || times > 1) {
					marqueeItem = getNextItem();
				}
			} 
			else {
				// At most one item is waiting. A new item is fetched only in the fresh state (no
				// pass yet, offset 1) or after three passes. With an empty list getNextItem
				// returns null, and the next frame takes the empty branch.
				if ((times == 0 && offsetX == 1f) || ( times>2) ) {
					marqueeItem = getNextItem();
				}
			}
			if (marqueeItem != null) {
				gl10.glTranslatef(offsetX, 0f, 0f);
				offsetX -= 0.006f;
				marqueeItem.draw(gl10);
				// Past the end: count the pass and restart at the right edge. The selection above
				// then decides whether this item stays.
				if (offsetX < oglEndX ) {
					times++;
					offsetX = 1f;
				}
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		this.width = width;
		// Ortho bounds are ±width/2 and ±height/2 pixels, using integer division.
		gl10.glOrthof(-(width) / 2, width / 2, -(height) / 2,
				height / 2, 1f, -1f);
		gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl10.glMatrixMode(GL10.GL_PROJECTION);
		gl10.glLoadIdentity();
		// Marks the item's texture stale, so its next draw rebuilds it for the new surface.
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
	}


	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		
		gl10.glDisable(GL10.GL_DITHER);
		gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl10.glClearColor(0f, 0f, 0f, alpha);
		
		gl10.glShadeModel(GL10.GL_SMOOTH);
		gl10.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
		// Sets additive blend factors: source times its alpha, plus the destination.
		gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	/**
	 * Recomputes oglEndX from the current item's width, as getNextItem does. Both arguments are
	 * ignored.
	 */
	public final void onUpdate(MarqueeItem item, float offset) {
		if (marqueeItem != null) {
			oglEndX = (-2 * marqueeItem.getWidth()) / (width / 2) - 1;
		}
	}

	@Override
	public final void setMarqueeHandler(MarqueeViewHandle handler) {
		this.handler = handler;
	}
}
