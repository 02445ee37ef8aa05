/*
 * RelativeLayout that tells a listener whether its current height is below the tallest height it
 * has seen, while its width stays the same. It keeps the last measure specs and remeasures with
 * them after each notification.
 */
package com.daltanix.app.room.poplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ESRoomBottomRelativeLayout extends RelativeLayout {

	private static final String TAG = ESRoomBottomRelativeLayout.class.getSimpleName();
	
	private int width;
	private int height;
	
	private boolean sizeChanged = false;
	
	private OnSizeChangedListener onSizeChangedListener;
	
	private int maxHeight = 0;
	
	public ESRoomBottomRelativeLayout(Context context) {
		super(context);
	}
	
	public ESRoomBottomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ESRoomBottomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the raw MeasureSpec values, with mode and size packed together, not plain pixel
		// sizes.
		width = widthMeasureSpec;
		height = heightMeasureSpec;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// maxHeight only grows, so it holds the tallest height reported so far.
		if(h >= maxHeight){
			maxHeight = h;
		}
		if(onSizeChangedListener!=null && w == oldw ){
			// Changes to or from zero height are skipped, which covers the first layout, where
			// oldh is 0.
			if(h!=0 && oldh !=0){
				// 高度低于记录的最大高度时视为尺寸被压缩
				if(h == maxHeight){
					sizeChanged = false;
				}else{
					sizeChanged = true;
				}
				onSizeChangedListener.onSizeChange(sizeChanged);
				measure(width - w + getWidth(), height - h + getHeight());
			}
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
	}

	public interface OnSizeChangedListener {
		
		void onSizeChange(boolean sizeChanged);
		
	}
}
