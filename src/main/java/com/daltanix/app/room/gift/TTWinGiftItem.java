/*
 * Builds a marquee entry for a win announcement. prepareSrc measures a timestamp, fixed phrases,
 * an icon chosen by propId, the nickname, the room info, the win text, the win type and the money
 * count, then paints them over a horizontally stretched background into textureBitmap. The GL side
 * uses the same lazy path: draw calls prepareGlBuffers whenever textureHandle is 0, and that
 * method rebuilds a missing or recycled bitmap, creates the vertex, index and texture-coordinate
 * buffers, and uploads the texture. initOGStateFlag clears bReady so the next draw deletes and
 * rebuilds the texture, and destroy releases the bitmap, buffers and texture. An exception while
 * building the GL buffers sets bAbnormal, which stops all drawing.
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
 * 乱斗中奖(太太礼物)
 */

public class TTWinGiftItem extends MarqueeItem {
	
	
	/**
	 * The highlight color is used for the nickname, win text, win type and money count; textColor
	 * is used for the timestamp, the fixed phrases and the room info.
	 */
	private final int highlightColor = Color.parseColor("#D61751");
	private final int textColor =  Color.parseColor("#e105d9");
	
	private float textWidth;

	/**
	 * Widths of fixed resource strings, measured on the first prepareSrc while still 0 and reused
	 * on every later rebuild.
	 */
	private float congratsWidth;
	private float congratsGetWidth;
	private float getMonWidth;
	private float timesPrizeWidth;
	private float moneyWidth;
	
	private int bitmapWidth;
	private int height;
	private boolean bAbnormal;
	private boolean bReady;//纹理准备即绪的标志
	
	/**
	 * 昵称
	 */
	private String nickName;
	private String congratulations_get;
	/**		中奖类型		*/
	private int winType;
	private int times;
	private long moneyCount;
	private long time;
	/**
	 * 道具Id
	 */
	private int propId;

	/**
	 * Null unless the constructor received a positive totalMoney.
	 */
	private String roomInfo;
		
	
	private FloatBuffer vertexBuffer, textureBuffer;
	private ShortBuffer indexBuffer;
	private Bitmap textureBitmap;
	private int textureHandle;
	@Override
	public int compareTo(Object another) {
		return 0;
	}
	
	public TTWinGiftItem(Context context, boolean usingDestroyer,long time, int propId, String nickName, String congratulations,
			int win, int times, long moneyCount, long totalMoney, String roomId) {
		super(context, false);

		this.time = time;
		this.propId = propId;
		this.nickName = nickName;
		this.congratulations_get = congratulations;
		this.winType = win;
		this.moneyCount = moneyCount;
		// When totalMoney is positive, es_in_room is formatted with roomId then totalMoney, so
		// roomId "88" and totalMoney 500 fill its placeholders in that order.
		if (totalMoney > 0) {
			this.roomInfo = String.format( (this.context.getString(R.string.es_in_room)),  roomId,totalMoney);
		}
		// Builds the widths and the bitmap at construction, so getWidth has a value before the
		// first draw.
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
		// A zero handle makes a later draw rebuild everything through prepareGlBuffers.
		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (!bAbnormal) {
			// A live handle with bReady false means initOGStateFlag ran after the texture was
			// made, so the texture is deleted here and rebuilt below.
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
			// Draws 6 indices as a triangle strip from the quad built in prepareGlBuffers, then
			// disables both client arrays again.
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}

	@Override
	public final boolean equals(Object object) {
		if(null == object || !(object instanceof TTWinGiftItem)){
			return false;
		}
		TTWinGiftItem vipItem = (TTWinGiftItem) object;
		// Unlike TTSongItem, a null congratulations_get on the other item never matches, even when
		// both are null; the other item's nickName must also be non-null. times is never assigned,
		// so that term always holds.
		if(vipItem.time == time && vipItem.propId == propId &&
				vipItem.nickName != null && vipItem.nickName.equals(nickName) &&
				vipItem.congratulations_get != null && vipItem.congratulations_get.equals(congratulations_get) &&
				vipItem.winType == winType && vipItem.times == times &&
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
		// Only clears the flag; the texture itself is deleted later in draw.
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
			// The fraction of the bitmap width covered by text, for example 399.6 / 400 ≈ 0.999.
			float textureU = textWidth / bitmapWidth;
			float textureV = MarqueeView.height / height;

	        float[] textureCoords = {
	        		0.0f, textureV,
	        		textureU, textureV,
	        		0.0f, 0.0f,
	        		textureU, 0.0f
	        };
	        textureBuffer = createTextureBuffer(textureCoords);
			
			textureHandle = createTexture(textureBitmap);
			// Set only after createTexture returns, so any exception above leaves it false and
			// sets bAbnormal.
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
			// A time of 0 or less omits the timestamp; otherwise a trailing space separates it
			// from the next segment.
			if (time > 0) {
				timeString = timeFormattoString(time)+" ";
				timeWidth = textPaint.measureText(timeString);
			}
		
			if(congratsWidth <= 0){
				congratsWidth = textPaint.measureText(context.getString(R.string.es_congratulations));
			}
			
			//假如不是贵族,没有图片
			Bitmap bitmapVipIcon = null;
			// Only propId 1002 and 1001 get an icon; for any other id, iconWidth is 0 and no space
			// is reserved.
			if (propId == 1002) {
				bitmapVipIcon = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.es_senior_vip_icon))).getBitmap();
		    } else if (propId == 1001) {
		    	bitmapVipIcon = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.es_common_vip_icon))).getBitmap();
		    }
			
			float iconWidth = bitmapVipIcon != null ? bitmapVipIcon.getWidth() : 0;
			
			
			//nick name
			float nameWidth = 0;
			if (nickName != null) {
				nameWidth = textPaint.measureText(nickName);
			}
			
			if (congratsGetWidth <= 0) {
				congratsGetWidth = textPaint.measureText(context.getString(R.string.es_congratulations_get));
			}
			float congratulationsGetWidth = 0;
			if (congratulations_get != null) {
				congratulationsGetWidth = textPaint.measureText(congratulations_get);
			}
			
			//中奖类型
			float typeWidth = textPaint.measureText(String.valueOf(winType));
			
			//倍数
			if (timesPrizeWidth <= 0) {
				timesPrizeWidth = textPaint.measureText(context.getString(R.string.es_times_prize));
			}
			
			//获得
			if (getMonWidth <= 0) {
				getMonWidth = textPaint.measureText(context.getString(R.string.es_get_mon));
			}
			
			//钱 
			float countWidth = textPaint.measureText(String.valueOf(moneyCount));
			//钱 字段
			if (moneyWidth <= 0) {
				moneyWidth = textPaint.measureText(context.getString(R.string.es_money));
			}			
			
			float roomNameWidth = 0;
			if (roomInfo != null) {
				roomNameWidth = textPaint.measureText(roomInfo);
			}
			
			// Every segment's width is summed, in a different order from the one used for drawing.
			// With density 2 and segments totalling 580 px, textWidth is 600 and drawing starts at
			// x = 10.
			textWidth = countWidth + roomNameWidth
					+ (congratsWidth + timeWidth + iconWidth
					+ nameWidth
					+ congratsGetWidth
					+ congratulationsGetWidth
					+ typeWidth
					+ timesPrizeWidth
					+ getMonWidth)
					+ moneyWidth
					+ 10 * StoragePaths.density; 
			mWidth = textWidth;
			// bitmapWidth is derived from the integer-truncated textWidth and is used as the
			// bitmap width and as the denominator for textureU.
			bitmapWidth = covertToEvennumber((int)textWidth);

			// Height is 40*density and is not passed through covertToEvennumber; the text baseline
			// sits at 30*density.
			height = (int) (40 * StoragePaths.density);
			
			Bitmap flyscreenBitmap = null;
			try {
				flyscreenBitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
			}
			Bitmap tmp = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.es_bg_luckygift))).getBitmap();
			Matrix matrix = new Matrix();
			// The background is stretched only horizontally, to textWidth; its height stays the
			// drawable's own.
			matrix.postScale(textWidth/tmp.getWidth(),1);
			Bitmap temp2 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
    		Canvas canvas = new Canvas(flyscreenBitmap);
    		canvas.drawBitmap(temp2, 0, getBitmapHeight(temp2), textPaint);
    		int y = (int) (30 * StoragePaths.density);
    		float x = 5 * StoragePaths.density;//加个左右边距。
    		//时间
    		if (timeWidth > 0) {
    			textPaint.setColor(textColor);
				canvas.drawText(timeString, x, y, textPaint);
			}
    		x += timeWidth;
    		//恭喜字样
    		if (congratsWidth >0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.es_congratulations), x, y, textPaint);
    			x += congratsWidth;
			}
    		//vip标识
    		if (iconWidth > 0) {			
    			// The icon is placed vertically by getflyBitmapHeight plus a 5*density offset, not
    			// by the text baseline.
    			canvas.drawBitmap(bitmapVipIcon, x, getflyBitmapHeight(bitmapVipIcon) + 5 * StoragePaths.density, textPaint);
			}
    		x += iconWidth;
    		//昵称
    		if (nameWidth > 0) {
    			// Each drawn segment sets its own color first because textPaint is shared and
    			// keeps its last color.
    			textPaint.setColor(highlightColor);
				canvas.drawText(nickName, x, y, textPaint);
				x += nameWidth;
			}
    		
    		//房间信息
    		if (roomNameWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(roomInfo, x, y, textPaint);
    			x += roomNameWidth;
			}
    		
    		if (congratsGetWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.es_congratulations_get), x, y, textPaint);
    			x += congratsGetWidth;
			}
    		
    		if (congratulationsGetWidth > 0) {
    			textPaint.setColor(highlightColor);
    			canvas.drawText(congratulations_get, x, y, textPaint);
    			x += congratulationsGetWidth;
			}
    		//中奖类型
    		if (typeWidth > 0) {
    			textPaint.setColor(highlightColor);
    			canvas.drawText(String.valueOf(winType), x, y, textPaint);
    			x += typeWidth;
			}
    		
    		//倍数
    		if (timesPrizeWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.es_times_prize), x, y, textPaint);
    			x += timesPrizeWidth;
			}
    		//获得
    		if (getMonWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.es_get_mon), x, y, textPaint);
    			x += getMonWidth;
			}
    		
    		if (countWidth > 0) {
    			textPaint.setColor(highlightColor);
    			canvas.drawText(String.valueOf(moneyCount), x, y, textPaint);
    			x += countWidth;
			}
    		//钱
    		if (moneyWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(context.getString(R.string.es_money), x, y, textPaint);
			}
    		// Reached only if no OutOfMemoryError escaped above; otherwise textureBitmap keeps its
    		// previous value, while textWidth and mWidth may already be updated.
    		textureBitmap = flyscreenBitmap;
		} catch (OutOfMemoryError e) {
		}
		
	
	}
	
	
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// times is never assigned in this class, so it always prints 0.
		builder.append("vip:").append(propId)
		.append(" ").append(nickName)
		.append(" win ").append(congratulations_get).append(winType)
		.append("  ").append(times)
		.append(" and obtain ").append(moneyCount)
		.append(",   ").append(totalMoney);
		return builder.toString();
	}

}
