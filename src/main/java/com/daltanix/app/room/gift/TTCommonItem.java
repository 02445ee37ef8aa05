/*
 * Renders one plain text entry for the marquee. prepareSrc draws the creation time and a content
 * string over a background into a bitmap and sets mWidth. prepareGlBuffers turns that bitmap into
 * vertex, texture-coordinate and index buffers plus a texture. draw rebuilds these whenever bReady
 * has been cleared or no texture exists. destroy releases the bitmap, buffers and texture, and the
 * next prepareGlBuffers then rebuilds the bitmap first.
 */
package com.daltanix.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**最简单的条目
 */
public class TTCommonItem extends MarqueeItem {

	/**
	 * Creation time in milliseconds, set by the text constructor; when above zero it is formatted
	 * and drawn before the content, and equals compares it.
	 */
	private long time = 0
			;
	/** daoju ID */
	private int propId = 0;
	
	private String content;

	
	private int winCount = 0;
	/** 赢了多少钱 */
	private long moneyCount = 0;
	
	private int paintWidth;
	private int height;

	/**
	 * Picks the styling: 0 draws the stretched background image with a baseline at 30*density; any
	 * other value fills the canvas with a translucent colour and uses 25*density; 1 also switches
	 * the text to white.
	 */
	private int location;
	private int colorRed = Color.parseColor("#e105d9");
	/** 显示跑马灯BITMAP */
	private Bitmap mBgBitmap;
	/**
	 * Measured content width, cached so later rebuilds of the bitmap skip measuring; stays 0 until
	 * prepareSrc first runs.
	 */
	private float contentLength;
	
	/**
	 * Builds the bitmap at once, so mWidth is set before the item is first drawn.
	 */
	public TTCommonItem(Context context,String content_,int location_) {
		super(context, false);
		content = content_;
		this.time = System.currentTimeMillis();
		content = content_;
		location = location_;
		if(location==1){
			colorRed = Color.parseColor("#ffffff");
		}else{
			colorRed = Color.parseColor("#e105d9");
		}
		prepareSrc();
	}
	
	/**
	 * Leaves content null and time 0 and builds no bitmap.
	 */
	public TTCommonItem(Context context, boolean preview) {
		super(context, preview);
	}
	
	@Override
	public final boolean equals(Object o) {

		// Matches on creation time and content text.
		if (null != o && o instanceof TTCommonItem) {
			TTCommonItem tempItem = (TTCommonItem) o;

			if (tempItem.time == time&& tempItem.content.equals(content)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(Object another) {
		// Every pair compares as equal, so ordering never ranks one entry above another.
		return 0;
	}

	@Override
	public final String toString() {
		return "vip:" + propId + "  win   " + winCount
				+ " and obtain " + moneyCount + ",   " + totalMoney;
	}

	// ================OpenGl==================

	private boolean bReady, bAbnormal;

	private int textureHandle;

	private FloatBuffer vertexBuffer, textureBuffer;
	private ShortBuffer drawBuffer;
	
	protected final float mWidth() {
		return mWidth;
	}
	/** 准备Sorce数据 */
	private void prepareSrc() {
		try {
			float leftPaint = 0f;
			String paintMsg = "";
			if (time > 0) {
				String timeStr = timeFormattoString(time);
				paintMsg = timeStr + " ";
				leftPaint = textPaint.measureText(paintMsg);
			}
			// Measured only once; later calls reuse the cached width.
			if(contentLength <=0){
				contentLength = textPaint.measureText(content);
			}
			// Width covers the time prefix, the content and 10*density padding on each side:
			// contentLength 200, leftPaint 60 and density 2 give 300.
			float width1 = contentLength + leftPaint
					+ 20f * StoragePaths.density;
			mWidth = width1;
			paintWidth = covertToEvennumber((int) width1);
			height = (int) (40 * StoragePaths.density);
			Bitmap bg = Bitmap.createBitmap(paintWidth, height,
					Bitmap.Config.ARGB_8888);

			// load the origin bitmap
			Bitmap bitmapTmp = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.es_bg_luckygift)).getBitmap();

			Matrix matrix = new Matrix();
			// Stretches the background horizontally to width1 while keeping its height.
			matrix.postScale(width1 / bitmapTmp.getWidth(), 1);
			Bitmap finalBmp = Bitmap.createBitmap(bitmapTmp, 0, 0,
					bitmapTmp.getWidth(), bitmapTmp.getHeight(), matrix, true);
			
			// 新建bitmap 并绘制canvas
			Canvas canvas = new Canvas(bg);

			if(location == 0){
				canvas.drawBitmap(finalBmp, 0,
						getBitmapHeight(finalBmp), textPaint);
			}else{
				canvas.drawColor(Color.parseColor("#80000000"));
			}

			int baseHeight;
			if(location == 0){
				baseHeight = (int) (30 * StoragePaths.density);
			}else{
				baseHeight = (int) (25 * StoragePaths.density);
			}
			float leftX = 0f;
			if (leftPaint > 0) {
				leftX = 10f * StoragePaths.density;
				textPaint.setColor(colorRed);
				// draw time
				canvas.drawText(paintMsg, leftX, baseHeight, textPaint);
			}

			// Content starts right after the time prefix: with density 2 and leftPaint 60, the
			// time sits at x 20 and the content at x 80.
			float content11 = 10f * StoragePaths.density + leftPaint;
			if (contentLength > 0) {
				// draw content
				textPaint.setColor(colorRed);
				canvas.drawText(content, content11, baseHeight, textPaint);
				float contentEnd = contentLength + content11;
			}
			mBgBitmap = bg;
		} catch (Exception e) {
		}
	}

	@Override
	protected float getWidth() {
		return mWidth;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (bAbnormal) {
			return;
		}
		// Once initOGStateFlag has cleared bReady, the old texture is deleted here so the one
		// below is rebuilt from the current bitmap.
		if (!bReady && textureHandle > 0) {
			int[] texture = new int[1];
			texture[0] = textureHandle;
			gl.glDeleteTextures(texture.length, texture, 0);
			textureHandle = 0;
		}
		if (textureHandle == 0) {
			prepareGlBuffers();
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT,
				drawBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	protected final void prepareGlBuffers() {
		if (textureHandle == 0) {
			// The bitmap is rebuilt when destroy has recycled or dropped it.
			if (null == mBgBitmap || mBgBitmap.isRecycled()) {
				prepareSrc();
			}
		}

		try {
			vertexBuffer = createVertexBuffer(mWidth(), MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();
			// rate is the fraction of the paintWidth-wide bitmap that the measured width spans,
			// used as the right-hand texture coordinate.
			float rate = mWidth / paintWidth;
			float rateHeight = MarqueeView.height / height;
			textureBuffer = createTextureBuffer(new float[] { 0.0f, rateHeight,
					rate, rateHeight, 0.0f, 0.0f, rate, 0.0f });
			textureHandle = createTexture(mBgBitmap);
			bReady = true;
		} catch (Exception e) {
			// Marks the item abnormal so draw skips it from then on.
			bReady = false;
			bAbnormal = true;
		}
	}

	@Override
	protected final void initOGStateFlag() {
		bReady = false;
	}
	@Override
	protected final void destroy() {
		if (null != mBgBitmap && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
		}
		mBgBitmap = null;
		if (null != vertexBuffer) {
			vertexBuffer.clear();
		}
		if (null != textureBuffer) {
			textureBuffer.clear();
		}

		if (null != drawBuffer) {
			drawBuffer.clear();
		}
		// Resetting the handle to 0 makes a later draw prepare everything anew.
		deleteTexture(textureHandle);
		textureHandle = 0;
	}
}
