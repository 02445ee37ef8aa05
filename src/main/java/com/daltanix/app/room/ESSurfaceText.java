/*
 * Draws one line of 16sp text centred horizontally in a width chosen by setViewProp. setText
 * measures the string and enables drawing, and show toggles visibility and repaints.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ESSurfaceText extends View {

	static public int PROP_LEFT = 0;
	static public int PROP_RIGHT1 = 1;
	static public int PROP_RIGHT2 = 2;
	
	
	boolean ready=false;
	private Paint mPaint = new Paint();
	private String str;//显示文本
	private int width; //显示区域宽度
	private int len; //字符串长度
	Paint.FontMetrics fontMetrics;
	
	public ESSurfaceText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16, Resources.getSystem().getDisplayMetrics()));
		fontMetrics = mPaint.getFontMetrics();
		mPaint.setColor(0xff888888);
     }

	public boolean isShow(){
		return getVisibility()==View.VISIBLE;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        if(ready){
        	// x centres the measured text: with width 720 and len 100 it is 310. Width stays 0
        	// until setViewProp runs. Ascent is negative, so 5 - ascent puts the tops of the
        	// glyphs about 5px below the top of the view.
        	canvas.drawText(str, (width-len)/2, 5-fontMetrics.ascent, mPaint);
        }
    }
   
    public void setText(String str){
    	this.str = str;
    	len = (int)mPaint.measureText(str);
    	ready = true;
    }
     
    public void setViewProp(int prop){

    	// Any value other than PROP_LEFT, not only the two RIGHT constants, gives one third of the
    	// screen width.
    	if(prop == ESSurfaceText.PROP_LEFT )
    		width = getResources().getDisplayMetrics().widthPixels*2/3;
    	else
    		width = getResources().getDisplayMetrics().widthPixels*1/3;
    }
    
    public void show(boolean b){
    	if(b) setVisibility(View.VISIBLE);
    	else setVisibility(View.INVISIBLE);
    	invalidate();
    }
}
