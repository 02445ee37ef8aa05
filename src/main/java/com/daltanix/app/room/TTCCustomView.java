/*
 * Draws TTCAnimation frames that scroll from the right edge to the left at a y of one eighth of
 * the screen width plus 30 dp. Each onDraw paints the current frame, moves x 5 dp to the left,
 * advances the animation and asks for the next draw one frame interval later. It calls
 * PlayEnded(1) and stops when x passes -32.5 dp, when a frame is null, or on a
 * NullPointerException such as when no animation was set.
 */
package com.daltanix.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.ImageUtils;

public class TTCCustomView extends View implements CommonUtils.TTCCarAnimationHelperListener {
	  private TTCAnimation animation;
	  private float height = (float)StoragePaths.screenWidth / 8f + 30 * StoragePaths.density;
	  private float width = (float)StoragePaths.screenWidth;
	  
	  public TTCCustomView(Context context)
	  {
	    super(context);
	  }

	  
	  @Override
	  public void PlayEnded(int flag) {
		  
	  }


	@Override
	  @SuppressLint("DrawAllocation")
	  public void onDraw(Canvas canvas)
	  {
	    super.onDraw(canvas);
	    try
	    {
	      canvas.drawColor(0);
	      Bitmap frame = this.animation.getCurrentFrame();
	      if (frame == null)
	      {
	    	  PlayEnded(1);
	    	  return;
	      }
	      // Frames wider than 100 dp are scaled to 100 dp high with their aspect ratio kept: at
	      // density 2 a 300×150 frame becomes 400×200.
	      int value = (int)(100 * StoragePaths.density);
	      if(frame.getWidth() > value)
	      {
	    	  int targetWidth = frame.getWidth() * value / frame.getHeight();
	    	  Bitmap target = ImageUtils.zoomBitmap(frame, targetWidth, value);
	    	  
	    	  canvas.drawBitmap(target, this.width, this.height, new Paint());
	      }else{
	    	  canvas.drawBitmap(frame, this.width, this.height, new Paint());
	      }
	      
	      this.width -= 5f * StoragePaths.density;
	      this.animation.update();
	      float f = -(65f * StoragePaths.density / 2);
	      if (this.width < f)
	      {
	    	  PlayEnded(1);
	    	  return;
	      }
	      
	      // The next frame is drawn one frame interval later, which sets the animation speed.
	      postInvalidateDelayed(this.animation.animationTime());
	      
	    }
	    catch (NullPointerException e){
	    	PlayEnded(1);
	    	return;
	    }
	  }
	  public void setAnimation(TTCAnimation animation)
	  {
	    this.animation = animation;
	  }
}
