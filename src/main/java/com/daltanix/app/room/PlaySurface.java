/*
 * Surface view that registers itself as its own holder callback in every constructor. It keeps a
 * flag saying whether its surface currently exists and forwards surface creation and destruction
 * to an optional second callback.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlaySurface extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder.Callback callback;

	private static final Paint mPaint;

	static {
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
	}

	public PlaySurface(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public PlaySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public PlaySurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	/**
	 * Starts false and becomes true only once the surface has been created.
	 */
	private boolean surfaceReady = false;
	
	public boolean getSurfaceReadyFlag() {
		return surfaceReady;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag is raised before forwarding here. In surfaceDestroyed it is cleared only after
		// forwarding, so the forwarded callback sees true in both cases.
		surfaceReady = true;
		if(callback!=null)
			callback.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(callback!=null)
			callback.surfaceDestroyed(holder);
		surfaceReady = false;
	}
}
