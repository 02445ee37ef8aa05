/*
 * RelativeLayout that measures exactly like its parent class; the public static width and height
 * start at 0, and nothing in this class sets them.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SurfaceLayout extends RelativeLayout {
	
	public static int width = 0;
	public static int height = 0;
	
	public SurfaceLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
