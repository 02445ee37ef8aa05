/*
 * A SurfaceView that registers itself as its own holder callback. It keeps a flag that is true
 * only while the surface exists and forwards surface creation and destruction to the callback
 * field when that field is non-null.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ESCoupleSurfaceView extends SurfaceView  implements SurfaceHolder.Callback {
	private int width;
	private int height;
	
	/**
	 * A static Paint with bitmap filtering and dithering, shared by every instance.
	 */
	private static final Paint mPaint = new Paint(); 
	static {
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
	}
	  
	/**
	 * Starts false and becomes true only once the surface has been created.
	 */
	private boolean surfaceReady = false;

	private SurfaceHolder.Callback callback;

	public ESCoupleSurfaceView(Context context) {
		super(context);     
		init();
		getHolder().addCallback(this);
	}       
		
	public ESCoupleSurfaceView(Context context, AttributeSet attrs) {       
		super(context, attrs); 
		init(); 
		getHolder().addCallback(this);
    }
	                
	public ESCoupleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		getHolder().addCallback(this);
	}
                                                                                    
	private void init() {
		// The fields are still zero when a constructor calls this, so they always take the
		// display's pixel size.
		if (width == 0 || height == 0) {
			width = this.getResources().getDisplayMetrics().widthPixels;
			height = this.getResources().getDisplayMetrics().heightPixels;
		}  
	}  
	
	public boolean getSurfaceReadyFlag() {
		return surfaceReady;
	}  
	
	@Override   
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);             
	}
                                          
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {                  
		        
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The flag is set before forwarding, so the callback already sees the surface as ready.
		surfaceReady = true;
		if(null != callback){
            callback.surfaceCreated(holder);
        }
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The event is forwarded before the flag is cleared, so the callback still sees the
		// surface as ready while it stops using it.
		if(null != callback){
            callback.surfaceDestroyed(holder);
        }
		surfaceReady = false;
	}
}
