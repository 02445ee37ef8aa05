/*
 * Base class for items the marquee renderers scroll. It sets up a white 15sp text paint, measures
 * text containing smiley codes, and supplies static helpers for bitmaps, textures and quad
 * buffers. TTCActivityWinItem, for example, draws its text into a bitmap. Then, on the render
 * thread, it builds its quad with createVertexBuffer, createTextureBuffer, createDrawBuffer and
 * createTexture, and frees the texture with deleteTexture in destroy. totalMoney and valueType are
 * plain data with accessors.
 */
package com.daltanix.app.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.util.TypedValue;

import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.SmileUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("SimpleDateFormat")
public abstract class MarqueeItem implements Comparable {

	protected long totalMoney;
	protected int valueType;

	protected float mWidth;

	protected Context context;

	protected Paint textPaint;

	/**
	 * Text size is 15sp from the system display metrics, and it is applied only when a context is
	 * given. clicked adds a solid blur of radius 12 around the glyphs.
	 */
	public MarqueeItem(Context context,boolean clicked){
		this.context = context;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		if (this.context != null) {
			
			float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, Resources
					.getSystem().getDisplayMetrics());
			if (textSize != textPaint.getTextSize()) {
				textPaint.setTextSize(textSize);
			}
			
			if(clicked){
				textPaint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID));
			}
		}
	}
	/**
	 * Width of text as drawn: known smiley codes in brackets count at their image's width, the
	 * rest at the text paint's width.
	 */
	protected float measureContent(String s) {
		float w = 0;
		int start = 0;
		while (start < s.length()) {
			// Example: "ab[x]c" measures "ab", then "[x]" as an image or as text, then "c".
			int open = s.indexOf("[", start);
			if (open < 0) {
				w += textPaint.measureText(s.substring(start));
				break;
			}
			if (open > start)
				w += textPaint.measureText(s.substring(start, open));
			int close = s.indexOf("]", open);
			// An unmatched [ is measured as plain text through to the end of the string.
			if (close < 0) {
				w += textPaint.measureText(s.substring(open));
				break;
			}
			String code = s.substring(open, close + 1);
			int drawable = SmileUtils.getDrawable(code);
			// A code SmileUtils does not know (-1) counts as text. A known code needs a non-null
			// context.
			if (drawable != -1)
				w += ((BitmapDrawable) context.getResources()
						.getDrawable(drawable)).getBitmap().getWidth();
			else
				w += textPaint.measureText(code);
			start = close + 1;
		}
		return w;
	}

	public final void setWidth(float width){
		mWidth = width;
	}
	protected abstract void destroy();
	protected abstract float getWidth();
	protected abstract void initOGStateFlag();
	protected abstract void draw(GL10 gl10);
	protected abstract void prepareGlBuffers();
	
	@Override
	public abstract boolean equals(final Object o);
	@Override
	public abstract String toString();
	
	public final float getMWidth() {
		return mWidth;
	}
	
	public final long getTotalMoney() {
		return totalMoney;
	}
	
	public final int getValueType() {
		return valueType;
	}
	
	public final void setTotalMoney(long totalMoney) {
		this.totalMoney = totalMoney;
	}
	
	public final void setValueType(int valueType) {
		this.valueType = valueType;
	}
	/**
	 * Uploads bmp into a new 2D texture with linear filtering and edge clamping, then recycles
	 * bmp, so the caller must not use it again. Null gives handle 0. Needs a current GL context,
	 * which means the render thread.
	 */
	protected static int createTexture(Bitmap bmp) {
		int[] textureId = new int[1];
		int textureAddr = 0;
		if (bmp != null) {
			GLES20.glGenTextures(1, textureId, 0);
			textureAddr = textureId[0];
			GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureAddr);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_CLAMP_TO_EDGE);
			bmp.recycle();
		}
		return textureAddr;
	}

	/** Deletes a texture made by createTexture, on the GL thread as well; a handle of 0 names none. */
	protected static void deleteTexture(int textureAddr) {
		if (textureAddr > 0) {
			GLES20.glDeleteTextures(1, new int[] { textureAddr }, 0);
		}
	}

	protected static FloatBuffer createVertexBuffer(float itemWidth, float height,
			float offsetX) {
		// Corners are in the order bottom-left, bottom-right, top-left, top-right. They are
		// centred on y = 0 and run from offsetX to offsetX + itemWidth.
		float[] vertex = new float[] { offsetX, -height/2, 
				offsetX + itemWidth, -height/2, 
				offsetX, height/2,
				offsetX + itemWidth, height/2 };
		FloatBuffer vertexBuffer = createTextureBuffer(vertex);
		return vertexBuffer;
	}

	protected static FloatBuffer createTextureBuffer(float[] array) {
		// 32 bits per float over 8 bits per byte gives 4 bytes each, so 8 floats take 32 bytes.
		// Native byte order is what GL reads.
		ByteBuffer vbb = ByteBuffer.allocateDirect(32 * array.length / 8);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}

	protected static ShortBuffer createDrawBuffer() {
		// 12 bytes hold the six 2-byte indices below.
		ByteBuffer ibb = ByteBuffer.allocateDirect(12);
		ibb.order(ByteOrder.nativeOrder());
		ShortBuffer ibuf = ibb.asShortBuffer();
		ibuf.put(new short[] { 0, 1, 2, 1, 2, 3 });
		ibuf.position(0);
		return ibuf;
	}

	protected static Bitmap bitmapScaleToDevice(Bitmap bmp) {
		if(bmp == null)
			return null;
		
		// Scales to MarqueeView.height minus 4 density units, keeping the aspect ratio. With
		// density 2 the target is 80 - 8 = 72, so a 100x36 bitmap becomes 200x72.
		float bmpHeight = MarqueeView.height;
		float tempHeight = (float)bmp.getHeight();
		float tempWidth = (float)bmp.getWidth();
		bmpHeight = bmpHeight - StoragePaths.density*2*2;
		float tempScale = bmpHeight/tempHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(tempScale, tempScale);
		return Bitmap.createScaledBitmap(bmp, (int)(tempScale*tempWidth), (int)(bmpHeight), true);
	}

	protected static String timeFormattoString(long time) {
		// Gives the 24-hour hours and minutes of an epoch-millisecond time, in the default time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(time);
	}
	

	protected static int covertToEvennumber(int value) {
		// Returns the smallest power of two not below value, and never less than 2: 300 gives 512,
		// 512 stays 512, 0 gives 2. This holds for values up to 2^30.
		int evenValue = 2;
		while (evenValue < value) {
			evenValue = evenValue * 2;
		}
		return evenValue;
	}

	//奖励图案前面空的高度
	protected static float getBitmapHeight(Bitmap bmpbg){
		// Y offset for a reward image on a 29dp background with 3dp margins above and below. Null
		// gives 3dp.
		if(bmpbg == null)
			return StoragePaths.density *3;
		float bgheight = 29*StoragePaths.density;
		float bmpheight = (float)bmpbg.getHeight();
		float tempspace = StoragePaths.density*3.0f*2;//特殊礼物上下边距
		
		float tempheight = 0f;
		// If the image fits inside the margins it is centred. With density 2: 58 - 12 = 46 against
		// a 30-pixel image gives 3*2 + (46-30)/2 = 14. Otherwise the offset is 10dp.
		if(bgheight-tempspace >bmpheight){//背景图大于实际实例图时候，计算高度差
			float tempheight1= (bgheight- tempspace-bmpheight)/2.0f;
			tempheight = StoragePaths.density*3.0f + tempheight1;
			
		}else{
			tempheight = StoragePaths.density*10;
		}
		return tempheight;
	}
	
	//飞弹礼物的奖励图案前面空的高度
	protected static float getflyBitmapHeight(Bitmap bmpbg){
		// Same as getBitmapHeight but with 10dp margins, which leaves only 9dp. With density 2, a
		// 10-pixel image gives 20 + 4 = 24. Null gives 10dp.
		if(bmpbg == null)
			return StoragePaths.density *10;
		float bgheight = 29*StoragePaths.density;
		float bmpheight = (float)bmpbg.getHeight();
		float tempspace = StoragePaths.density*(10.0f)*2;//特殊礼物上下边距
		
		float tempheight = 0f;
		if(bgheight-tempspace >bmpheight){//背景图大于实际实例图时候，计算高度差
			float tempheight1= (bgheight- tempspace-bmpheight)/2.0f;
			tempheight = StoragePaths.density*10.0f + tempheight1;
			
		}else{
			tempheight = StoragePaths.density*10;
		}
		return tempheight;
	}
}
