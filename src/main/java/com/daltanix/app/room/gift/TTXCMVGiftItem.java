/*
 * Builds a marquee entry that shows a timestamp, a fixed prize phrase, the nickname and a
 * formatted money line over a horizontally stretched background. prepareSrc measures these and
 * paints them into textureBitmap at construction. draw later calls prepareGlBuffers whenever
 * textureHandle is 0, and that method rebuilds a missing or recycled bitmap, creates the vertex,
 * index and texture-coordinate buffers, and uploads the texture. initOGStateFlag clears bReady so
 * the next draw replaces the texture, and destroy frees the bitmap, buffers and texture. An
 * exception in prepareGlBuffers sets bAbnormal, which stops drawing.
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

/**
 * 乱斗中奖图标
 */

public class TTXCMVGiftItem extends MarqueeItem {
	
	
	private final int highlightColor = Color.parseColor("#D61751");
	private final int textColor =  Color.parseColor("#e105d9");
	
	private float textWidth;
	/**
	 * Measured on the first prepareSrc while still 0 and reused on rebuilds.
	 */
	private float prizeWidth;
	private float moneyStringWidth;
	private int bitmapWidth;
	private int height;
	private boolean bAbnormal;
	private boolean bReady;//纹理准备即绪的标志

	/**
	 * 昵称
	 */
	private String nickName;
	
	/**			中奖倍数	*/
	private int times;
	/**			获得金额的文字	*/
	String moneyString;
	/**
	 * Never changes after construction, so moneyString formats the same way on every rebuild.
	 */
	private long moneyCount;
	private long time;
	/**
	 * 道具Id
	 */
	private int propId;
		
	private FloatBuffer vertexBuffer, textureBuffer;
	private ShortBuffer indexBuffer;
	private Bitmap textureBitmap;
	private int textureHandle;
	@Override
	public int compareTo(Object another) {
		return 0;
	}
	
	/**
	 * Used only to format moneyString; the other resource lookups go through the inherited
	 * context.
	 */
	private Context mcontext;
	
	public TTXCMVGiftItem(Context context,String nickName, long moneyCount) {
		super(context, false);
		
		this.nickName = nickName;
		this.moneyCount = moneyCount;
		this.mcontext=context;
		// Construction time in milliseconds, so the timestamp is always shown, and two items
		// created in different milliseconds are never equal.
		this.time = System.currentTimeMillis();
		prepareSrc();
	}

	@Override
	protected final void destroy() {
		if (textureBitmap != null && !textureBitmap.isRecycled()) {
			textureBitmap.recycle();
		}
		textureBitmap = null;
		if (null != vertexBuffer)	vertexBuffer.clear();
		if (null != textureBuffer)	textureBuffer.clear();
		if (null != indexBuffer)	indexBuffer.clear();
		deleteTexture(textureHandle);
		// A zero handle makes a later draw rebuild through prepareGlBuffers.
		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (!bAbnormal) {
			// A live handle with bReady false means initOGStateFlag ran after the texture was
			// made, so the texture is deleted and rebuilt below.
			if(!bReady && textureHandle > 0){
				int []textures={textureHandle};
				gl.glDeleteTextures(1, textures, 0);
				textureHandle  = 0;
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
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}

	@Override
	public final boolean equals(Object object) {
		if(null == object || !(object instanceof TTXCMVGiftItem)){
			return false;
		}
		TTXCMVGiftItem vipItem = (TTXCMVGiftItem) object;
		// times and propId are never assigned here and do not take part beyond the times check,
		// which always holds.
		if(vipItem.time == time &&
				vipItem.nickName != null && vipItem.nickName.equals(nickName) &&
				vipItem.times == times &&
				vipItem.moneyCount == moneyCount
				){
			return true;
		}
		return false;
	}

	@Override
	protected float getWidth() {
		return textWidth;
	}

	@Override
	protected final void initOGStateFlag() {
		bReady = false;
	}
	

	@Override
	protected final void prepareGlBuffers() {
		// Regenerates the bitmap only when there is no texture and the bitmap is missing or
		// recycled.
		if (0 == textureHandle && (null == textureBitmap || textureBitmap.isRecycled())) {
			prepareSrc();
		}
		try {
			vertexBuffer = createVertexBuffer(mWidth(), MarqueeView.height, mWidth);
			indexBuffer = createDrawBuffer();
			float textureU = textWidth / bitmapWidth;
			// Ratio of the marquee height to this bitmap's height, giving the vertical extent of
			// the texture coordinates.
			float textureV = MarqueeView.height / height;

	        float[] textureCoords = {
	        		0.0f, textureV,
	        		textureU, textureV,
	        		0.0f, 0.0f,
	        		textureU, 0.0f
	        };
	        textureBuffer = createTextureBuffer(textureCoords);
			
			textureHandle = createTexture(textureBitmap);
			// Set only after createTexture returns, so a throw above leaves it false and sets
			// bAbnormal.
			bReady = true;
		} catch (Exception e) {
			bReady = false;
			bAbnormal = true;
		}
	
	}

	/**文字总宽度*/
	protected final float mWidth() {
		return textWidth;
	}
	
	/**
	 * 准备背景
	 */
	private void prepareSrc(){
		try{
			float timeWidth = 0;
			String timeString = null;
			if (time > 0) {
				timeString = timeFormattoString(time)+" ";
				timeWidth = textPaint.measureText(timeString);
			}
		
			if (prizeWidth <= 0) {
				prizeWidth = textPaint.measureText(context.getString(R.string.tt_xcmvprize_t1));
			}
			float nameWidth = 0;
			if (nickName != null) {
				nameWidth = textPaint.measureText(nickName);
			}
			
			// Rebuilt on every call; tt_xcmvprize_t2 takes moneyCount as its placeholder value, so
			// 1500 fills that slot.
			moneyString= String.format(mcontext.getString(R.string.tt_xcmvprize_t2), moneyCount);
			
			if (moneyStringWidth <= 0) {
				moneyStringWidth =textPaint.measureText(moneyString);
			}
			
			// With density 2 and segments totalling 380 px, textWidth is 400 and drawing starts at
			// x = 10.
			textWidth = timeWidth+ prizeWidth
					+ nameWidth+ moneyStringWidth
					+ 10 * StoragePaths.density; 
			mWidth = textWidth;
			bitmapWidth = covertToEvennumber((int)textWidth);
			height = (int) (40 * StoragePaths.density);
			
			// An OutOfMemoryError here is caught only by the outer catch, which skips all painting
			// and leaves textureBitmap unchanged.
			Bitmap flyscreenBitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
			Bitmap tmp = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.es_bg_luckygift))).getBitmap();
			Matrix matrix = new Matrix();
			// The background is stretched horizontally to textWidth while its height stays the
			// drawable's own.
			matrix.postScale(textWidth/tmp.getWidth(),1);
			Bitmap temp2 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
    		Canvas canvas = new Canvas(flyscreenBitmap);
    		canvas.drawBitmap(temp2, 0, getBitmapHeight(temp2), textPaint);
    		int y = (int) (30 * StoragePaths.density);
    		float x = 5 * StoragePaths.density;//加个左右边距。
    		//时间
    		if (timeWidth > 0) {
    			// Each drawn segment sets its color first because textPaint is shared and keeps
    			// its last color.
    			textPaint.setColor(textColor);
				canvas.drawText(timeString, x, y, textPaint);
			}
    		x += timeWidth;
    		
    		if (prizeWidth >0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.tt_xcmvprize_t1), x, y, textPaint);
    			x += prizeWidth;
			}
    		//昵称
    		if (nameWidth > 0) {
    			textPaint.setColor(highlightColor);
				canvas.drawText(nickName, x, y, textPaint);
				x += nameWidth;
			}

    		//获得金额
    		if (moneyStringWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(moneyString, x, y, textPaint);
    			x += moneyStringWidth;
			}
    		// Reached only when every step above succeeded.
    		textureBitmap = flyscreenBitmap;
		} catch (OutOfMemoryError e) {
		}
		
	
	}
	
	
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// propId and times are never assigned here, so both print 0.
		builder.append("vip:").append(propId)
		.append(" ").append(nickName)
		.append(" win ").append("  ").append(times)
		.append(" and obtain ").append(moneyCount)
		.append(",   ").append(totalMoney);
		return builder.toString();
	}

}
