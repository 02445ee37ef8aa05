/*
 * Plays gift animations inside a host RelativeLayout, one at a time. A GIF request goes to a
 * GifView, and any other type goes to a transparent Cocos2dx GL surface view. playGift adds a view
 * only when neither view field is set; otherwise it puts the request in a FIFO queue. When
 * playback ends, gifPlayEnded or giftPlayEnded posts to a handler, which removes the matching
 * view, clears its field and starts the next queued request, so the two view fields act as the
 * busy flag.
 */
package org.cocos2dx.giftplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.gifplay.GifView;

import java.io.FileInputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Desc:外部调用本类，播放礼物
 */
public class GiftAnimPlayer implements Cocos2dxHelper.Cocos2dxHelperListener {

    private Context context;
    RelativeLayout relativeLayout;
    Cocos2dxGLSurfaceView cocos2dxSurfaceView;
    GifView mGiftView;
    private Handler gifHandler;
    private Handler handler;
    /**
     * Pending requests shared by both end callbacks; poll returns null when it is empty, which
     * stops the replay chain.
     */
    Queue queue = new LinkedBlockingQueue();

    static {
        // Loads the native library once, when the class is first initialized, before any instance
        // exists.
        System.loadLibrary("game");
    }

    public GiftAnimPlayer(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.relativeLayout = relativeLayout;

        // Registers this object as the Cocos2dx helper listener, which supplies the giftPlayEnded
        // and runOnGLThread callbacks.
        Cocos2dxHelper.init(this.context, this);
        // Both handlers bind to the looper of the constructing thread, so the view changes they
        // post run there; construct on the UI thread.
        handler = new Handler();
        gifHandler = new Handler();
    }

    public void gifPlayEnded() {
        gifHandler.post(new Runnable() {
            @Override
            public void run() {
                if (relativeLayout != null) {
                    if (mGiftView != null) {
                        relativeLayout.removeView(mGiftView);
                        mGiftView = null;
                    }
                }
                // Removing the view and clearing the field first makes the player idle, so this
                // playGift call starts at once instead of re-queuing.
                GiftParam param1 = (GiftParam)queue.poll();
                if(param1 != null){
                    playGift(param1);
                }
            }
        });
    }

    @Override
    public void giftPlayEnded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (relativeLayout != null) {
                    if (cocos2dxSurfaceView != null) {
                        relativeLayout.removeView(cocos2dxSurfaceView);
                        cocos2dxSurfaceView = null;
                    }
                }
                // Same hand-off as in gifPlayEnded, but it runs after the GL surface view is gone.
                GiftParam param1 = (GiftParam)queue.poll();
                if(param1 != null){
                    playGift(param1);
                }
            }
        });

    }

    public void onDestroy() {
        if (cocos2dxSurfaceView != null) {
            cocos2dxSurfaceView.stopPlayGift();
        }
        relativeLayout.removeView(cocos2dxSurfaceView);

    }

    /**
     * 播放礼物；正在播放时放入队列
     *
     * @param giftParam 礼物参数
     */
    public void playGift(GiftParam giftParam) {
        if(giftParam.animType == GiftParam.ANIM_GIF){
            if(mGiftView == null && cocos2dxSurfaceView == null){
                mGiftView = new GifView(context);
                int width = StoragePaths.screenWidth;
                // Keeps a 4:3 box using integer division, e.g. width 1080 gives height 810.
                int height = width * 3 / 4;
                RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
                        width, height);
                pa.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                mGiftView.setLayoutParams(pa);
                mGiftView.setGifSize(width, height);
                relativeLayout.addView(mGiftView);
                try {
                    FileInputStream fis = new FileInputStream(giftParam.resPath);
                    mGiftView.playGif(fis, new GifAnimationCompeleteCallBack() {
                        @Override
                        public void end() {
                            gifPlayEnded();
                        }
                    });
                } catch (Exception e) {
                    // A failed open or play still runs the end path, so the view is removed and
                    // the queue moves on.
                    gifPlayEnded();
                    e.printStackTrace();
                }
            }else{
                queue.add(giftParam);
            }
        }else{
            // The renderer gets the type, count and path before the GL view that will draw it
            // exists.
            Cocos2dxRenderer renderer = new Cocos2dxRenderer();
            renderer.setGiftParam(giftParam.animType,giftParam.num,giftParam.resPath);

        if(mGiftView == null && cocos2dxSurfaceView == null){
            cocos2dxSurfaceView = new Cocos2dxGLSurfaceView(context);
            cocos2dxSurfaceView.setClickable(false);
            // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
            // the alpha and the TRANSPARENT format let content behind show through.
            cocos2dxSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            cocos2dxSurfaceView.setCocos2dxRenderer(renderer);
            cocos2dxSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

            // Puts the surface above the window, so the animation overlays the other views.
            cocos2dxSurfaceView.setZOrderOnTop(true);
            int width = StoragePaths.screenWidth;
            int height = width * 3 / 4;
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
                    width, height);
            pa.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            cocos2dxSurfaceView.setLayoutParams(pa);
            relativeLayout.addView(cocos2dxSurfaceView);
        }else{
            queue.add(giftParam);
        }

        }
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // queueEvent runs the task on the GL render thread, so a surface view must be attached.
        cocos2dxSurfaceView.queueEvent(runnable);
    }

    @Override
    public void showDialog(String pTitle, String pMessage) {

    }

    @Override
    public void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {

    }

    public interface GifAnimationCompeleteCallBack {
        void end();
    }
}
