/*
 * Image span whose drawable is a fixed-size wrapper around a resource drawable, drawn shifted
 * upward by a bottom margin. initImageDrawable must run before the span is laid out; until then
 * the wrapper has 0×0 bounds and draws nothing.
 */
package com.daltanix.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class TTImageSpan extends ImageSpan {
	int mWidth;
	int mHeight;
	int marginBottom;
	private int mResourceId;
	private Context mContext;
	private Drawable mDrawable;
	
	public TTImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public Drawable getDrawable() {
		URLDrawable urlDrawable = new URLDrawable();
		Drawable drawable = mDrawable;
		urlDrawable.drawable = drawable;
		
		// These bounds set the space the span takes in the text. A new wrapper is built on every
		// call.
		urlDrawable.setBounds(0, 0, mWidth, mHeight);
		return urlDrawable;
	}
	

	public void initImageDrawable(Context context, int resourceId, int width, int height, int marginBottom) {
		mContext = context;
		mResourceId = resourceId;
		mWidth = width;
		mHeight = height;
		this.marginBottom = marginBottom;
		
		mDrawable = mContext.getResources().getDrawable(mResourceId);
	}

	@SuppressWarnings("deprecation")
	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;

		public URLDrawable() {
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				// Raises the inner drawable by marginBottom without changing its size: width 40,
				// height 40 and margin 10 give bounds (0, -10, 40, 30).
				drawable.setBounds(0, 0 - marginBottom, mWidth, mHeight - marginBottom);
				drawable.draw(canvas);
			}
		}
	}
}
