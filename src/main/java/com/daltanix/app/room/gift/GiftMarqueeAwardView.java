/*
 * Renders a queue of marquee items on a GL surface and scrolls the current one from right to left.
 * appendItem queues and sorts items under a lock and notifies the handler. onDrawFrame picks the
 * next item once the current one has left the screen and shifts it 0.006 units per frame. An item
 * repeats until another one waits or until it has passed three times, and then the view goes
 * blank.
 */
package com.daltanix.app.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.daltanix.app.common.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GiftMarqueeAwardView implements GLSurfaceView.Renderer, MarqueeSurfaceView
{
	private MarqueeViewHandle handler;
	private float offsetX;
	private float oglEndX;
	private MarqueeItem marqueeItem;
	private int times = 0;
	private int width;
	private static float alpha = 0f;
	private ArrayList marqueeArray;

	public GiftMarqueeAwardView(Context context) 
	{
		width = StoragePaths.screenWidth;
		offsetX = 1f;
		oglEndX = 100f;
		marqueeArray = new ArrayList();

		if(width == 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
	}
	
	/**
	 * Pops the queue head and sets its end offset. Example: width 1080 and item width 270 give
	 * -(540)/540 - 1 = -2, so a pass from 1 to -2 lasts 500 frames. With an empty queue it returns
	 * null and leaves oglEndX as it was.
	 */
	private MarqueeItem getNextItem()
	{
		offsetX = 1f;
		times = 0;
		MarqueeItem t = null;
		synchronized (marqueeArray) {
			if(marqueeArray.size()>0)
			{
				t = (MarqueeItem) marqueeArray.get(0);
				float w = t.getWidth();
				oglEndX = -(w * 2) / (width / 2) - 1f;
				marqueeArray.remove(0);
			}
		}
		return t;
	}
	
	@Override
	public final void appendItem(MarqueeItem item)
	{
		// setMarqueeHandler must be called first, because handler is used without a check.
		synchronized (marqueeArray) {
			marqueeArray.add(item);
			Collections.sort(marqueeArray);
		}
		handler.onMarqueeStart();
	}
	
	public final void resetMarqueeItem()
	{
		if(marqueeItem!=null) {
			marqueeItem.initOGStateFlag();
		}
	}

	@Override
	public final void clear()
	{
		if(marqueeItem!=null) {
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

	@Override
	@SuppressLint("WrongCall")
	public void onDrawFrame(GL10 gl)
	{
		if(marqueeArray.size()<=0 && marqueeItem==null)
		{
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);  
			gl.glLoadIdentity();  
			gl.glClearColor(0, 0, 0, 0);
			return;
		}
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glClearColor(0, 0, 0, alpha);
		
		if(marqueeArray.size()>0)
		{
			// With items waiting, the current one yields after one full pass.
			if(offsetX<oglEndX || times>=1 || marqueeItem==null) {
				marqueeItem = getNextItem();
			}
		}
		else if ((times==0 && offsetX==1f) || times>2) {
			// With nothing waiting, this returns null once the item has passed three times, and
			// later frames clear the screen and return early.
			marqueeItem = getNextItem();
		}

		
		if(marqueeItem != null)
		{
			gl.glTranslatef(offsetX, 0, 0);
			offsetX -= 0.006f;
			marqueeItem.draw(gl);
			if(offsetX<oglEndX) 
			{
				times++;
				offsetX = 1f;
			}
		}	
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// Keeps the new width for the end-offset formula and marks the current item so its texture
		// is rebuilt for this surface.
		this.width = width;
		gl.glOrthof(
				(float)-(width / 2),
				(float)(width / 2),
				(float)-(height / 2),
				(float)(height / 2),
				1f, -1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 
		gl.glMatrixMode(GL10.GL_PROJECTION); 
		gl.glLoadIdentity();
		
		if(marqueeItem!=null) {
			marqueeItem.initOGStateFlag();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0, 0, 0, alpha);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	public final void onUpdate(MarqueeItem item, float frameStand)
	{
		if(marqueeItem!=null) 
		{
			float w = marqueeItem.getWidth();
			oglEndX = -(w * 2) / (width / 2) - 1f;
		}
	}

	@Override
	public final void setMarqueeHandler(MarqueeViewHandle handler) {
		this.handler = handler;
	}
	
}
