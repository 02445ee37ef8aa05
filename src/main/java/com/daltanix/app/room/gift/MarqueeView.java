/*
 * GLSurfaceView that hosts the one marquee renderer chosen by init(int) and forwards appendItem to
 * it. Its static height gives the pixel height that items size their quads and bitmaps by.
 */
package com.daltanix.app.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.daltanix.app.common.StoragePaths;

public class MarqueeView extends GLSurfaceView {

	private MarqueeSurfaceView surfaceView;
	/**
	 * 40 density units in pixels. Items read it for quad height and bitmap scaling.
	 */
	public static final float height = StoragePaths.density * 40f;
	/**
	 * Stored only by the two-argument constructor; the one-argument constructor leaves it null for
	 * init(int).
	 */
	private Context context;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public MarqueeView(Context context) {
		super(context);
		this.init();
	}
	
	private void init() {
		// RGBA8888 config with a 16-bit depth buffer
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		// Translucent RGBA surface placed above the window, so areas cleared with low alpha show
		// what lies underneath.
		this.getHolder().setFormat(PixelFormat.RGBA_8888);
		this.setZOrderOnTop(true);
	}
	
	/**
	 * viewType 1 gives the renderer with clear alpha 0.5, 2 the award renderer, and 4 the renderer
	 * with alpha 0. Any other value sets no renderer. GLSurfaceView accepts setRenderer only once,
	 * so call this once, and before appendItem.
	 */
	public final void init(int viewType){
		if(viewType == 1){
			surfaceView = new GiftMarqueeSurfaceView(context);
			surfaceView.setMarqueeHandler(new MarqueeViewHandle(this));
			this.setRenderer(surfaceView);
		}else if(viewType == 2){
			surfaceView = new GiftMarqueeAwardView(context);
			surfaceView.setMarqueeHandler(new MarqueeViewHandle(this));
			this.setRenderer(surfaceView);
		}else if(viewType == 4){
			surfaceView = new GiftMarqueeSurfaceView(context,0);
			surfaceView.setMarqueeHandler(new MarqueeViewHandle(this));
			this.setRenderer(surfaceView);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Only drops the renderer reference. After this call, appendItem can no longer be used.
	 */
	public void destroy(){
		surfaceView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public final void appendItem(MarqueeItem marqueeItem){
		surfaceView.appendItem(marqueeItem);
	}
}
