/*
 * Plays entrance animations in a RelativeLayout one at a time. Kind 1 shows a frame animation
 * built from the PNG files in a folder. Any other kind loads a single image with Universal Image
 * Loader and sends it across the screen with a combined fade, scale and move. While either view is
 * on screen, new requests wait in a queue. Each end handler posts to a Handler, removes and clears
 * the finished view, and polls the queue to start the next request.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.TTCarParam;
import com.daltanix.app.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ESCarAninPlay {
	TTCCustomView mGifView;
	ImageView mCarView;
	RelativeLayout relativeLayout;
	/**
	 * Pending requests. It fills while a view is showing and is drained one request per finished
	 * animation.
	 */
	Queue<TTCarParam> queue = new LinkedBlockingQueue<TTCarParam>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context context;
	/**
	 * Both handlers bind to the Looper of the thread that runs the constructor, so this class must
	 * be built on a Looper thread such as the main thread.
	 */
	private Handler carHandler,gifHandler;
	
	public ESCarAninPlay(Context context,RelativeLayout relativeLayout){
		this.context = context;
		this.relativeLayout=relativeLayout;
		// Initialises the global ImageLoader singleton, which the display call below depends on.
		initImageLoader(context);
		// Resource 0 means no placeholder is shown on loading or failure. Images are cached in
		// memory and on disk and fade in over 100 ms.
		options= new DisplayImageOptions.Builder().showImageOnLoading(0)
				.showImageOnFail(0)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		carHandler = new Handler();
		gifHandler = new Handler();
	}
	
	
	/** 播放进场动效
	 * @param carParam
	 */
	public void playCarAnim(TTCarParam carParam){
		if(carParam.animType==1){
			// Only one animation shows at a time; a request of either kind waits while a view of
			// either kind is present.
			if(mGifView!=null||mCarView!=null){
				queue.add(carParam);
				return;
			}
			mGifView=new TTCCustomView(context){
				@Override
				public void PlayEnded(int count) {
					gifPlayEnded();
				}
			};
			int width=StoragePaths.screenWidth;
			// Height is three quarters of the screen width, computed in integers: a width of 1080
			// gives 1080/4*3 = 810.
			int height=StoragePaths.screenWidth/4*3;
			RelativeLayout.LayoutParams rParams=new RelativeLayout.LayoutParams(width, height);
			rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			mGifView.setLayoutParams(rParams);
			// Loads the files with the "png" extension from the folder in resPath.
			ArrayList<Bitmap> PNGbitmaps = CommonUtils.getBitmapsByPath(new  File(carParam.resPath), "png");
			// With no frames loaded, the end handler still runs so queued requests keep moving;
			// mGifView has not been added, and the handler clears it.
			if(PNGbitmaps==null){
				gifPlayEnded();
				return;
			}
			TTCAnimation tTCAnimation=new TTCAnimation(PNGbitmaps,15);
			mGifView.setAnimation(tTCAnimation);
			// The view is added only after its animation is set. Its PlayEnded override calls
			// gifPlayEnded for cleanup.
			relativeLayout.addView(mGifView);
		}else{
			if(mGifView!=null||mCarView!=null){
				queue.add(carParam);
				return;
			}
			mCarView=new ImageView(context);
			// Sizes of 65 by 35 and a margin of 10 are scaled by density into pixels.
			int width=(int) (65*StoragePaths.density);
			int height=(int) (35*StoragePaths.density);
			RelativeLayout.LayoutParams rParams=new RelativeLayout.LayoutParams(width, height);
			rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			int marginRight =(int) (10*StoragePaths.density); 
			// The arguments are left, top, right and bottom, so this sets a top margin of 10
			// scaled units and pushes the view the same amount past the right edge.
			rParams.setMargins(0, marginRight, -marginRight, 0);
			mCarView.setLayoutParams(rParams);
			// The view is added before its image loads, so requests arriving during the load are
			// queued.
			relativeLayout.addView(mCarView);
		    //显示图片的配置
			imageLoader.displayImage(carParam.resPath,
					mCarView, options,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        	// With no ChatRoom instance, neither the animation nor the end handler
                        	// runs.
                        	if(ChatRoom.getInstance()==null){
                        		return;
                        	}
                        	AnimationSet animationSet=getAnimationSet();
                        	mCarView.startAnimation(animationSet);
                        	// The AnimationSet's end listener calls carAnimPlayEnded, which
                        	// removes the view and starts the next queued request.
                        	animationSet.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}
								public void onAnimationRepeat(Animation animation) {
								}
								public void onAnimationEnd(Animation animation) {
									carAnimPlayEnded();
								}
							});
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        	if(ChatRoom.getInstance()==null){
                        		return;
                        	}
                        	// A failed load still runs the end handler, so the queue moves on to
                        	// the next request.
                        	carAnimPlayEnded();
                        }
                    });	
			return;
		}
	}
	
    public void initImageLoader(Context context) {
        // Loads run at thread priority 3 with the most recent request first. Only one size of each
        // image is kept in memory, and disk cache file names are MD5 hashes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();


        ImageLoader.getInstance().init(config);
    }
	
	public AnimationSet getAnimationSet(){
		// All three parts run together for 2000 ms with one shared interpolator. The scale goes
		// from 0.5x to 2x with its pivot at the view's top-right corner.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
		alphaAnimation.setDuration(2000);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f,2.0f,0.5f,2.0f,ScaleAnimation.RELATIVE_TO_SELF,1.0f,ScaleAnimation.RELATIVE_TO_SELF,0.0f);//从0.5倍-2倍，x和y方向同时伸缩
		scaleAnimation.setDuration(2000);
		float startX = StoragePaths.screenWidth/2+20*StoragePaths.density;
		// For example, with a screen width of 1080 and density 3, startX = 540 + 60 = 600 and
		// startY = 400 + 60 = 460.
		float startY = startX*2/3+20*StoragePaths.density;
		// The view moves startX pixels left and startY pixels down from where it was laid out.
		TranslateAnimation translateAnimation = new TranslateAnimation(-0,0-startX, 0, startY);
		translateAnimation.setDuration(2000);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}
	
	
	 public void carAnimPlayEnded(){
		 // Posting runs the removal and the next play through the handler, even when this is
		 // called from an animation or image-loader callback.
		 carHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(relativeLayout!=null&&mCarView!=null){
						relativeLayout.removeView(mCarView);
						mCarView = null;
					}
					// An empty queue gives null, which ends the chain until a new request arrives.
					final TTCarParam msg = queue.poll();
					if(msg!=null){
						// If the frame view is still showing, this request goes back to the tail
						// of the queue, so the play order can change.
						playCarAnim(msg);
					}
				} catch (Exception e) {
				}
				
			}
		});
		 
	 }
	
	public void gifPlayEnded(){
		 // Does the same as carAnimPlayEnded, but for the frame-animation view.
		 gifHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(relativeLayout!=null&&mGifView!=null){
							relativeLayout.removeView(mGifView);
							mGifView = null;
						}
						final TTCarParam msg = queue.poll();
						if(msg!=null){
							playCarAnim(msg);
						}
					} catch (Exception e) {
					}
	        	
				}
			});
	}
	
}
