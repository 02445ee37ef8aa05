/*
 * Plays an animated GIF from a raw resource on a transparent surface drawn above other views. The
 * constructor decodes the GIF with TTGifDecoder, and GifThread copies every frame bitmap and delay
 * once when it is built. The surface callbacks start the thread when the surface is created, then
 * clear its running flag and join it when the surface is destroyed. While running, the thread
 * waits out the delay of the frame it last drew, locks the canvas, draws the next frame scaled,
 * and goes back to frame 0 after the last one.
 */
package com.daltanix.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.TTGifDecoder;

import java.io.InputStream;

public class TTVideoGifView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder = null;
	TTGifDecoder mGifDecoder;
	private GifThread mGifThread;
	private Context context;

	public TTVideoGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		this.context = context;
		InputStream mInputStream = this.getResources().openRawResource(R.drawable.ttc_video);

		// The decoder must read the stream before GifThread is built, because the thread copies
		// its frames in its constructor.
		mGifDecoder = new TTGifDecoder();
		mGifDecoder.read(mInputStream);
		mGifThread = new GifThread(this,surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceDestroyed sets the thread to null and a Java thread can be started only once, so
		// a recreated surface gets a new one.
		if(mGifThread == null){
			mGifThread = new GifThread(this,surfaceHolder);
		}
		mGifThread.setRunning(true);
		mGifThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// The flag is cleared before join so the run loop can end; join is retried after an
		// interrupt until the thread has finished.
		mGifThread.setRunning(false);
		while (retry) {
			try {
				mGifThread.join();
				retry = false;
				mGifThread.interrupt();
				mGifThread = null;
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	static class GifThread extends Thread {
		private SurfaceHolder mSurfaceHolder;
		/**
		 * Written from the UI thread and read in run(); volatile so the change is seen.
		 */
		private volatile boolean mRunning;
		private int mCurrentFrame;// 当前画的是第几帧
		private Bitmap[] mBitmap;// 定义图片
		private int mFrameCount;// 总帧数
		private int[] mDelay;// 图片之间的延迟，这里是毫秒级别的
		private long mLastTime;
		final TTVideoGifView gifView;

		public GifThread(TTVideoGifView gifView,SurfaceHolder surfaceHolder) {

			this.gifView = gifView;
			mSurfaceHolder = surfaceHolder;
			mLastTime = mLastTime = System.currentTimeMillis();

			mFrameCount = gifView.mGifDecoder.getFrameCount();
			mBitmap = new Bitmap[mFrameCount];
			mDelay = new int[mFrameCount];
			// 获取每帧的Bitmap和delay延迟
			for (int i = 0; i < mFrameCount; i++) {
				mBitmap[i] = gifView.mGifDecoder.getFrame(i);
				mDelay[i] = gifView.mGifDecoder.getDelay(i);
			}
		}

		private void doDraw(Canvas canvas) {
			try {
				gifView.setZOrderOnTop(true);
				if (canvas != null) {
					// The timer restarts at each draw, so a frame's delay counts from when it was
					// drawn; a null frame is skipped but still restarts it.
					mLastTime = System.currentTimeMillis();
					if (mBitmap[mCurrentFrame] == null) {
						++mCurrentFrame;
					} else {
						Matrix matrix = new Matrix();
						// Example: density 2.0 gives 76 * 2 / 152 = 1.0, the bitmap's own size;
						// density 1.0 gives 0.5.
						float scale = 76.0f * StoragePaths.density / 152.0f;
						matrix.postScale(scale, scale);
						canvas.drawBitmap(mBitmap[mCurrentFrame], matrix, null);
						++mCurrentFrame;
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void run() {

			int delta = 0;
			while (mRunning) {
				// delta is read before the wrap check, so the last frame's delay still applies
				// before frame 0 is drawn again. Example: three frames with delays 100, 100, 200:
				// after frame 2 is drawn the index is 3, delta becomes 200, then the index wraps
				// to 0.
				if(mCurrentFrame != 0){
					delta = mDelay[mCurrentFrame - 1];
				}

				if (mCurrentFrame == mFrameCount) {
					// 超出则变为第一帧，从头开始绘画
					mCurrentFrame = 0;
				}

				// Until the delay has passed, the loop just checks the clock again without
				// drawing.
				if (System.currentTimeMillis() - mLastTime >= delta) {
					Canvas canvas = null;
					try {
						canvas = mSurfaceHolder.lockCanvas(null);
						// Drawing holds the holder's lock while the canvas is locked, and the
						// canvas is posted in finally only when one was obtained.
						synchronized (mSurfaceHolder) {
							doDraw(canvas);
						}
					} finally {
						if (canvas != null) {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}

			}
		}

		public void setRunning(boolean running) {
			mRunning = running;

		}

	}
}
