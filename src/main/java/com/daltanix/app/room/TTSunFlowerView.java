/*
 * Draws a bitmap-based radial progress indicator and drives it from a background thread. onDraw
 * paints the base bitmap, then, inside a saved layer, draws a pie sector sized by mPercent and
 * composites the foreground bitmap with SRC_IN so it shows only inside that sector. The thread
 * from start() raises mPercent by one every three seconds while running is true and posts a
 * message so the handler redraws. On reaching 100, it asks the RoomImplement to refresh free
 * gifts. It stops when the count reaches its maximum and otherwise begins a new cycle.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;

public class TTSunFlowerView extends View {
	private Bitmap bmpBg;
	private Bitmap bmpForbg;
	int mPercent;
	private PorterDuffXfermode mMode;
	private Paint mXferPaint;
	private RectF mOval;
	private Paint paint;
	private Thread animThread;
	private Rect targetRect;
	boolean running;
	RoomImplement mRoomImplement;
	private Paint.FontMetricsInt fontMetrics;
	private final int MAX_PROGRESS = 100;

	public void showMaxNumView() {
		this.mPercent = 100;
	}

	/**
	 * Handles message 291 on the thread that created the view, capping mPercent at 100 before
	 * invalidate.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 291: progress refresh message posted by the animation thread
			if (msg.what == 291) {
				if (mPercent > 100) {
					mPercent = 100;
					invalidate();
				} else {
					invalidate();
				}
			}
		}
	};

	public TTSunFlowerView(Context context) {
		super(context);
		setFocusable(true);
		bmpBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.live_rose_n);
		bmpForbg = BitmapFactory.decodeResource(getResources(),
				R.drawable.live_rose_p);
		mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		mXferPaint = new Paint();
		mXferPaint.setColor(Color.RED);
		mXferPaint.setXfermode(mMode);
		mOval = new RectF();
		mOval.left = 0;
		mOval.top = 0;
		mPercent = 0;

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.pr2));

		paint.setTextSize(24);

		targetRect = new Rect(0, 0, bmpBg.getWidth(), bmpBg.getHeight());

		fontMetrics = paint.getFontMetricsInt();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount;
		mXferPaint.setXfermode(null);

		canvas.drawBitmap(bmpBg, 0, 0, mXferPaint);

		saveCount = canvas.saveLayer(0, 0, bmpBg.getWidth(), bmpBg.getHeight(),
				null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		mOval.left = 0;
		mOval.top = 0;
		mOval.right = 0 + bmpBg.getWidth();
		mOval.bottom = 0 + bmpBg.getHeight();

		// draw the progress sector, then mask the foreground bitmap with it
		mXferPaint.setXfermode(null);
		// The sweep is 360*mPercent/100 in whole degrees, starting at twelve o'clock and running
		// clockwise: 25 gives 90 and 1 gives 3.
		canvas.drawArc(mOval, -90, (360 * mPercent) / MAX_PROGRESS, true,
				mXferPaint);

		mXferPaint.setXfermode(mMode);
		canvas.drawBitmap(bmpForbg, 0, 0, mXferPaint);

		canvas.restoreToCount(saveCount);

	}

	public void setRoomImplement(RoomImplement pRoomImplement) {
		this.mRoomImplement = pRoomImplement;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * running must already be true, or the new thread exits at once. While a thread reference
	 * exists, a further start does nothing.
	 */
	public void start() {

		if (animThread == null) {
			mPercent = 0;
			if (animThread == null) {
				this.animThread = new Thread(new Runnable() {
					public void run() {
						while (TTSunFlowerView.this.running) {

							// At 100, a cycle is complete, which takes 100 steps of 3 seconds
							// each. A null RoomImplement ends the thread here.
							if (mPercent >= 100) {
								if (mRoomImplement == null) {
									return;
								}
								mRoomImplement.reFreshFreeGiftNum();
								if (mRoomImplement.getFreeGiftNum() >= mRoomImplement
										.getFreeGiftNumMax()) {

									mPercent = 0;
									// Called from the worker itself: stop interrupts and forgets
									// this thread, and the return then ends it.
									stop();

									return;
								} else {
									mPercent = 0;
								}
							}
							mPercent++;
							handler.sendEmptyMessage(291);
							try {
								Thread.sleep(3000L);
							} catch (InterruptedException e) {
								return;
							}
						}
					}
				});
			}

			this.animThread.start();
		}
	}
 
	public void stop() {
		if (this.animThread != null) {
			this.animThread.interrupt();
			this.animThread = null;
		}
	}
}
