/*
 * Decodes every frame of a GIF up front with TTGifDecoder, then plays it once. playGif draws frame
 * 0 and posts nextFrame, which moves to the next frame, redraws, and reposts itself after that
 * frame's delay. When the index passes the last frame, it calls the callback's end() instead.
 * onDraw scales the current frame into the setGifSize rectangle, or into the view's bounds if no
 * size was set.
 */
package com.daltanix.app.gifplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.daltanix.app.utils.TTGifDecoder;

import java.io.InputStream;

import org.cocos2dx.giftplayer.GiftAnimPlayer;

/**
 * 礼物GIF动画：解出全部帧后按各帧延迟播放一遍，缩放到 setGifSize 的大小，播完回调 end()
 */
public class GifView extends View {
	private TTGifDecoder decoder;
	private int frame;
	private final Rect target = new Rect();
	private GiftAnimPlayer.GifAnimationCompeleteCallBack callBack;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// The index is incremented before the check, so end() fires after the last frame has
			// shown for its delay. With 3 frames, the index reaches 3 and playback stops.
			if (++frame >= decoder.getFrameCount()) {
				callBack.end();
				return;
			}
			invalidate();
			postDelayed(this, frameDelay());
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public void setGifSize(int width, int height) {
		target.set(0, 0, width, height);
	}

	/**
	 * 没有可播的帧时立即回调结束
	 */
	public void playGif(InputStream is, GiftAnimPlayer.GifAnimationCompeleteCallBack callBack) {
		this.callBack = callBack;
		decoder = new TTGifDecoder();
		decoder.read(is);
		frame = 0;
		if (decoder.getFrameCount() == 0) {
			callBack.end();
			return;
		}
		invalidate();
		postDelayed(nextFrame, frameDelay());
	}

	// 未写延迟的帧按100毫秒
	private int frameDelay() {
		int delay = decoder.getDelay(frame);
		return delay > 0 ? delay : 100;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder != null && frame < decoder.getFrameCount()) {
			Bitmap bitmap = decoder.getFrame(frame);
			// An empty target means setGifSize was never called or was given zero, so the whole
			// view is used.
			canvas.drawBitmap(bitmap, null, target.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : target, null);
		}
	}
}
