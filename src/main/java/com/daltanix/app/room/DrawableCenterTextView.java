/*
 * Draws a TextView with its left compound drawable and text centred together as one block, by
 * shifting the canvas before the normal drawing.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}
	
	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = this.getCompoundDrawables();  
		//如果有设置图片（传入图片）  则显示图片和文本一起的宽度的中间位置  
		if (drawables !=null) {  
		    // Index 0 of getCompoundDrawables is the left drawable; drawables on the other sides
		    // are ignored.
		    Drawable drawable = drawables[0];  
		    if (drawable !=null) {  
		        float textWidth = getPaint().measureText(getText().toString());  
		        int drawablePadding = getCompoundDrawablePadding();  
		        int drawableWidth = drawable.getIntrinsicWidth();  
		          
		        float bodyWidth = textWidth + drawableWidth + drawablePadding;  
		        // Shifts horizontally only. For example, with a view 300 wide, text 100, drawable
		        // 40 and padding 10, the block is 150 wide and the canvas moves 75 to the right.
		        canvas.translate((getWidth() - bodyWidth) / 2, 0);  
		    }  
		}  
		super.onDraw(canvas);
	}
	

}
