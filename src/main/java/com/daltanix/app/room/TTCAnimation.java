/*
 * Cycles through a list of bitmaps as frames: when the given time is past frameTicker plus the
 * frame interval, update moves to the next frame and wraps back to the first after the last.
 */
package com.daltanix.app.room;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class TTCAnimation {
	private  ArrayList bitmaps;
	private Bitmap currentFrame;
	private int currentFrameIndex;
	private long frameTicker = 0l;
	private int animationTime;
	
	
	public TTCAnimation(ArrayList bitmaps, int framesPerSecond)
	  {
	    this.bitmaps = bitmaps;
	    this.currentFrame = ((Bitmap)this.bitmaps.get(0));
	    this.currentFrameIndex = 0;
	    // Frame interval in ms by integer division, so 12 fps gives 83. A rate of 0 throws
	    // ArithmeticException, and an empty list fails on get(0) above.
	    this.animationTime = (1000 / framesPerSecond);
	  }
	public int animationTime()
	  {
	    return this.animationTime;
	  }
	public  ArrayList getBitmaps()
	  {
	    return this.bitmaps;
	  }
	public Bitmap getCurrentFrame()
	  {
	    return this.currentFrame;
	  }

	  public void update()
	  {
	    update(System.currentTimeMillis());
	  }

	  public void update(long time)
	  {
	    if (time > this.frameTicker + this.animationTime)
	    {
	      this.currentFrameIndex += 1;
	      if (this.currentFrameIndex >= this.bitmaps.size())
	        this.currentFrameIndex = 0;
	      this.currentFrame = ((Bitmap)this.bitmaps.get(this.currentFrameIndex));
	    }
	  }
}
