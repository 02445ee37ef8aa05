/*
 * Html.ImageGetter that treats each img source as an integer resource id. It returns that resource
 * wrapped in a drawable of fixed width and height, drawn raised by mMarginBottom.
 */
package com.daltanix.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class TTURLImageGetter implements Html.ImageGetter {
    protected Drawable mDrawable;
    private Context mContext;
    int width;
    int height;
    int mMarginBottom;

    public TTURLImageGetter(Context context, int width, int height, int marginBottom){
        this.mMarginBottom = marginBottom;
        mContext = context;
        this.width = width;
        this.height = height;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String name) {
        // A source that is not a decimal integer makes parseInt throw NumberFormatException to the
        // caller.
        int resId = Integer.parseInt(name);

        Drawable drawable = mContext.getResources().getDrawable(resId);
        URLDrawable urlDrawable = new URLDrawable();
        urlDrawable.drawable = drawable;

        // 这里一定要设置draw的宽高，不然就不能draw了
        urlDrawable.setBounds(0, 0, width, height);
        return urlDrawable;
    }


    /**
     * 绘制大图的子类
     *
     */
    @SuppressWarnings("deprecation")
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        public URLDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            try{
                if (drawable != null) {
                    // Shifts the image up without resizing it: height 30 and margin 5 draw from y
                    // -5 to 25. Any exception while drawing is swallowed.
                    drawable.setBounds(0, 0 - mMarginBottom, width, height - mMarginBottom);
                    drawable.draw(canvas);
                }
            }catch(Exception e){
                e.getMessage();
            }
        }
    }
}
