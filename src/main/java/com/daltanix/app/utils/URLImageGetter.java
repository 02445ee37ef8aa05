/*
 * Html.ImageGetter that returns an empty fixed-size placeholder at once and fills it in when
 * Universal Image Loader finishes fetching the URL. The completion callback stores the bitmap in
 * the placeholder and asks mTextView to redraw and re-layout. So mTextView must be the view that
 * shows the resulting Html text.
 */
package com.daltanix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.StoragePaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 供Html.fromHtml()使用的ImageGetter，异步加载网络图片后刷新TextView。
 *
 */
public class URLImageGetter implements Html.ImageGetter {
    private static String TAG = URLImageGetter.class.getSimpleName();

    Context mContext;
    TextView mTextView;
    int mWidth;
    int mHeight;
    /**
     * 设置图片距离底部的高度10dp
     */
    int marginBottom;

    public URLImageGetter(Context context, TextView tv, int width, int height) {
        this.mContext = context;
        this.mTextView = tv;
        this.mWidth = width;
        this.mHeight = height;
        // Converts 10 dp to pixels with the shared density; for example, density 2.0 gives 20 px.
        this.marginBottom = (int) (10 * StoragePaths.density);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String url) {
        URLDrawable urlDrawable = new URLDrawable();
        // 下载图片
        final URLDrawable finalUrlDrawable = urlDrawable;
        ImageLoader.getInstance().loadImage(url, AppSettings.getInstance().getImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            // On failure or cancellation the placeholder's drawable stays null, so the image area
            // stays blank.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap bmp) {
                finalUrlDrawable.drawable = new BitmapDrawable(mContext.getResources(), bmp);
                mTextView.invalidate();
                mTextView.requestLayout();
            }
        });

        // Bounds are set before returning so Html reserves the mWidth×mHeight space before the
        // bitmap arrives. The bitmap is later drawn into that box whatever its own shape.
        urlDrawable.setBounds(0, 0, mWidth, mHeight);
        return urlDrawable;
    }

    /**
     * 绘制大图的子类
     *
     */
    @SuppressWarnings("deprecation")
    public class URLDrawable extends BitmapDrawable {
        // 需要在适当的时候赋值
        protected Drawable drawable;

        public URLDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                // Raises the box by marginBottom: with height 100 and a 20 px margin the image
                // spans y -20 to 80.
                drawable.setBounds(0, 0 - marginBottom, mWidth, mHeight - marginBottom);
                drawable.draw(canvas);
            }
        }
    }
}
