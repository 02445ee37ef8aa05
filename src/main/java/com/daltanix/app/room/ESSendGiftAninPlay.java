/*
 * Flies a gift icon from a given image view toward a fixed point on screen and removes it
 * afterwards. showGiftAniam places a new ImageView over the source view inside the supplied
 * RelativeLayout, loads the gift's icon into it, and starts the translation from getAnimationSet.
 * ESGiftAnimationListener removes that view from the same layout when the animation ends. Screen
 * size, density and status bar height come from static fields of StoragePaths.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.utils.CommonUtils;

public class ESSendGiftAninPlay {

    private Context mContext;
    
    public ESSendGiftAninPlay(Context context, RelativeLayout layout) {
        super();
        this.mContext = context;
        this.relativeLayout = layout;
    }

    RelativeLayout relativeLayout;
    

    /**
     * Returns a one-second translation from the icon's start (ts, y in screen pixels) to a target
     * half the screen width across and three eighths of the screen width plus the status bar down,
     * both reduced by 23dp. Example: width 1080, density 3, ts 45 gives toXDelta 540 - 45 - 69 =
     * 426.
     */
    public AnimationSet getAnimationSet(int ts, int y) {
        float toXDelta = StoragePaths.screenWidth / 2 - ts
                - 23 * StoragePaths.density;
        float toYDelta = StoragePaths.screenWidth*3/8+StoragePaths.statusBarHeight - y
                - 23 * StoragePaths.density;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        translateAnimation.setDuration(1000);
        
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        return set;
    }

    /**
     * Synchronized, so concurrent calls on one instance add their icons one at a time; any
     * exception is shown as a toast instead of propagating.
     */
    public synchronized void showGiftAniam(ImageView picImageView, ESGiftInfo info) {
        if(relativeLayout == null || info == null || mContext == null || picImageView == null || picImageView == null || picImageView == null)
            return;

        try {
            final ImageView giftImageView = new ImageView(mContext);
            
            relativeLayout.addView(giftImageView);
            
            int[] location = new int[2];
            picImageView.getLocationOnScreen(location);
            
            int posx = location[0];
            int posy = location[1];
            // A zero screen coordinate is replaced by a fallback start: 15dp from the left, or
            // 304dp above the bottom of the screen.
            if(posx == 0)
                posx = (int) (StoragePaths.density * 15);
            if(posy == 0)
                posy = (int) (StoragePaths.screenHeight - 304 * StoragePaths.density);
            int paddingSize = (int) (10 * StoragePaths.density);
            giftImageView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            int width = picImageView.getLayoutParams().width;
            int height = picImageView.getLayoutParams().height;
         
            giftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(width,height);
            // The top margin subtracts the status bar height from the screen y coordinate, while
            // getAnimationSet gets the uncorrected posy because its target also counts the status
            // bar.
            lp.setMargins(posx, posy-CommonUtils.getStatusbarHeight(mContext), 0, 0);
            giftImageView.setLayoutParams(lp);
            
            ImageLoader.getInstance().displayImage(info.getAndroidIcon(), giftImageView);
            
            AnimationSet as = getAnimationSet(posx, posy);
            giftImageView.startAnimation(as);
           
            as.setAnimationListener(new ESGiftAnimationListener(giftImageView));
        } catch (Exception e) {
            CommonUtils.showToast(mContext, e.getMessage());
        }

    }

    public class ESGiftAnimationListener implements Animation.AnimationListener {

        
        ImageView giftImageView;

        public ESGiftAnimationListener(ImageView giftImageView) {
            super();
            this.giftImageView = giftImageView;
        }

        public void onAnimationStart(Animation arg0) {

        }

        public void onAnimationRepeat(Animation arg0) {

        }

        /**
         * Removal is posted to a Handler on the current thread's looper, so the layout changes
         * after this callback returns rather than during it.
         */
        public void onAnimationEnd(Animation arg0) {

            // Remove the flying icon once the animation has finished
            new Handler().post(new Runnable() {
                public void run() {
                    relativeLayout.removeView(giftImageView);
                }
            });
        }

    }
}
