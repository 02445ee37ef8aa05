/*
 * ImageView base class that clips its drawable to a mask bitmap supplied by subclasses through
 * createMask. onDraw draws the drawable into an offscreen layer, then draws the mask with DST_IN,
 * so only drawable pixels under opaque mask pixels remain, scaled by the mask's alpha. The mask is
 * created lazily, cached, and rebuilt only when it is missing or recycled.
 */
package com.daltanix.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ESMaskedImage extends ImageView{
	
	/**
	 * DST_IN keeps the destination only where the source has alpha and multiplies it by that
	 * alpha.
	 */
	private final static Xfermode MASK_XFERMODE;
	
	private Paint paint;
	private Bitmap mask;
	
	public ESMaskedImage(Context context) {
		super(context);
	}
	
	public ESMaskedImage(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ESMaskedImage(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	abstract public Bitmap createMask();
	
	@Override
	protected void onDraw(Canvas canvas){
		Drawable drawable = getDrawable();
		if(drawable != null){
			if(paint == null){
				paint = new Paint();
				paint.setFilterBitmap(false);
				paint.setXfermode(MASK_XFERMODE);
			}
			
			float imageWidth = getWidth();
			float imageHeight = getHeight();
			// The separate layer keeps DST_IN working on the drawable alone, not on whatever lies
			// behind the view; restoreToCount then composites the result.
			int saveCount = canvas.saveLayer(0, 0, imageWidth, imageHeight, 
					null, Canvas.MATRIX_SAVE_FLAG | 
					Canvas.CLIP_SAVE_FLAG |
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | 
					Canvas.FULL_COLOR_LAYER_SAVE_FLAG | 
					Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				
			// The drawable is stretched to the full view size, so scaleType has no effect here.
			drawable.setBounds(0, 0, (int)imageWidth, (int)imageHeight);
			drawable.draw(canvas);
				
			if(mask == null || mask.isRecycled()){
				mask = createMask();
			}
			
			// Drawn at 0,0 without scaling; any part of the layer the mask bitmap does not cover
			// becomes transparent.
			canvas.drawBitmap(mask, 0, 0, paint);
			canvas.restoreToCount(saveCount);
		}
	}
	
	static {
		MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}
}
