/*
 * Builds a marquee entry for a song request. showOrderSongSrc measures the room info, a fixed
 * phrase, the nickname, a second fixed phrase and the gift name with the inherited textPaint, then
 * paints them left to right over a stretched background into textureBitmap. On the GL side, draw
 * calls prepareGlBuffers whenever textureHandle is 0; that method rebuilds a missing or recycled
 * bitmap, creates the vertex, index and texture-coordinate buffers, and uploads the bitmap as a
 * texture. initOGStateFlag clears bReady so the next draw deletes the texture and rebuilds it, and
 * destroy releases the bitmap, buffers and texture. An exception while building the GL buffers
 * sets bAbnormal, and after that draw does nothing.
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
 * 点歌
 */
public class TTSongItem extends MarqueeItem {

	
	/**
	 * The highlight color is used for the room info, nickname and gift name; textColor is used for
	 * the two fixed phrases.
	 */
	private final int highlightColor = Color.parseColor("#f0ff00");
	private final int textColor =  Color.parseColor("#ffffff");
	
	/**
	 * Pixel width of the whole banner: the sum of all measured segments plus 10*density of
	 * padding, set in showOrderSongSrc and returned by both getWidth and mWidth().
	 */
	private float textWidth;
	
	/**
	 * The bitmap's real dimensions, and the denominators of the texture coordinates in
	 * prepareGlBuffers.
	 */
	private int bitmapWidth;
	private int height;
	private boolean bAbnormal;
	/**
	 * Cleared by initOGStateFlag and by a failed prepareGlBuffers; while it is false and a texture
	 * handle exists, draw deletes that texture.
	 */
	private boolean bReady;//纹理准备即绪的标志
	
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * This class never assigns congratulations_get, winType, times, moneyCount, time or propId, so
	 * they keep their defaults and are only read by equals and toString.
	 */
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

	private String giftName;

	private String roomInfo;
	
	private FloatBuffer vertexBuffer, textureBuffer;
	private ShortBuffer indexBuffer;
	private Bitmap textureBitmap;
	private int textureHandle;
	@Override
	public int compareTo(Object another) {
		// Every pair of items compares equal.
		return 0;
	}
	
	public TTSongItem(Context context,  String nickName,String giftName, String roomnfo) {
		super(context,false);
		// Assigned before showOrderSongSrc runs, because that method reads string and drawable
		// resources through context.
		this.context = context;
		
		this.nickName = nickName;
		this.giftName = giftName;
		this.roomInfo = roomnfo;
		
		// Builds the bitmap eagerly; if an OutOfMemoryError leaves textureBitmap null,
		// prepareGlBuffers calls this again before it makes a texture.
		showOrderSongSrc();
	}

	@Override
	protected final void destroy() {
		// The guards let destroy run on an item whose bitmap was never built or is already
		// recycled.
		if (textureBitmap != null && !textureBitmap.isRecycled()) {
			textureBitmap.recycle();
		}
		textureBitmap = null;
		if (null != vertexBuffer)	vertexBuffer.clear();
		if (null != textureBuffer)	textureBuffer.clear();
		if (null != indexBuffer)	indexBuffer.clear();
		deleteTexture(textureHandle);
		// A zero handle makes any later draw rebuild everything through prepareGlBuffers.
		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (!bAbnormal) {
			// bReady false with a live handle means initOGStateFlag ran after the texture was
			// made, so the texture is deleted and the handle is zeroed to force the rebuild below.
			if(!bReady && textureHandle > 0){
				int []textures={textureHandle};
				gl.glDeleteTextures(1, textures, 0);
				textureHandle  = 0;
			}
			if (textureHandle == 0) {
				prepareGlBuffers();
			}
			// The two client arrays are enabled only for this draw of 6 indices and are disabled
			// again afterward; GL_TEXTURE_2D stays enabled.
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
		// Items are equal only when the other item's nickName is non-null; congratulations_get
		// matches when both are null.
		if(null == object || !(object instanceof TTSongItem)){
			return false;
		}
		// Because the constructor sets none of the other compared fields, two items built with the
		// same non-null nickName compare equal whatever their gift name or room.
		TTSongItem vipItem = (TTSongItem) object;
		if(vipItem.time == time && vipItem.propId == propId &&
				vipItem.nickName != null && vipItem.nickName.equals(nickName) &&
				(vipItem.congratulations_get == null ? congratulations_get == null : vipItem.congratulations_get.equals(congratulations_get)) &&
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
		// Only clears the flag; the texture is deleted later in draw, where a GL10 is available.
		bReady = false;
	}
	

	@Override
	protected final void prepareGlBuffers() {
		// Regenerates the bitmap only when there is no texture and the bitmap is missing or
		// recycled, for example after destroy.
		if (0 == textureHandle && (null == textureBitmap || textureBitmap.isRecycled())) {
			showOrderSongSrc();//如果底图没准备好，先准备底图
		}
		try {
			vertexBuffer = createVertexBuffer(mWidth(), MarqueeView.height, mWidth);
			indexBuffer = createDrawBuffer();
			// The fraction of the bitmap width covered by text: textWidth 299 over bitmapWidth 300
			// gives about 0.997.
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
			// Set only after createTexture returns, so a throw anywhere above leaves it false and
			// marks the item abnormal.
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
	 * 绘制点歌跑马灯的底图和文字：房间信息、昵称、点歌、礼物名
	 */
	public void showOrderSongSrc(){
		try{
			float roomNameWidth = 0;
			if (roomInfo != null && roomInfo.length() >0) {
				roomNameWidth = textPaint.measureText(roomInfo);
			}
			
			float agreeWidth = 0;
			String agree = context.getString(R.string.tt_agree);
			// The fixed phrase is measured, and therefore drawn, only when roomInfo is non-empty,
			// which ties it to the room segment.
			if (roomInfo != null && roomInfo.length() >0) {
				agreeWidth = textPaint.measureText(agree);
			}
			
			//nick name
			float nameWidth = 0;
			if (nickName != null) {
				nameWidth = textPaint.measureText(nickName);
			}
			
			//点歌
			float orderWidth = 0;
			String orderSong = context.getString(R.string.tt_agree_song);
			if (orderSong != null) {
				orderWidth = textPaint.measureText(orderSong);
			}
			
			
			//礼物名
			float giftNameWidth = 0;
			if (giftName != null) {
				giftNameWidth = textPaint.measureText(giftName);
			}
			
			// With density 2 and segments totalling 280 px, textWidth is 280 + 20 = 300, and the
			// first segment starts at x = 10.
			textWidth = roomNameWidth+ agreeWidth
					+ nameWidth 
					+ orderWidth
					+ giftNameWidth
					+ 10 * StoragePaths.density; 
			bitmapWidth = covertToEvennumber((int)textWidth);//转换为偶数

			// Height is 29*density passed through covertToEvennumber; the text baseline y below
			// sits at 24*density inside it.
			height = (int) (29 * StoragePaths.density);
			height = covertToEvennumber(height);
			Bitmap flyscreenBitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
			Bitmap tmp = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.ttc_flysceen))).getBitmap();
			Matrix matrix = new Matrix();
			// Scales the background drawable to exactly textWidth by height.
			matrix.postScale(textWidth/tmp.getWidth(),(float) height/tmp.getHeight());
			Bitmap temp2 = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
    		Canvas canvas = new Canvas(flyscreenBitmap);
    		canvas.drawBitmap(temp2, 0, getBitmapHeight(temp2), textPaint);
    		int y = (int) (24 * StoragePaths.density);
    		float x = 5 * StoragePaths.density;//加个左右边距。
    		// Each segment sets its own color before drawing because textPaint is shared and keeps
    		// its last color; x advances by the measured width, which is 0 for a skipped segment.
    		if (roomNameWidth > 0) {
    			textPaint.setColor(highlightColor);//第一字段为高亮显示
    			canvas.drawText(roomInfo, x, y, textPaint);
			}
    		x += roomNameWidth;
    		if (agreeWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(agree, x, y, textPaint);
			}
    		x += agreeWidth;
    		if (nameWidth > 0) {
    			textPaint.setColor(highlightColor);
				canvas.drawText(nickName, x, y, textPaint);
			}
    		x += nameWidth;
    		if (orderWidth > 0) {
    			textPaint.setColor(textColor);
    			canvas.drawText(orderSong, x, y, textPaint);
			}
    		x += orderWidth;
    		if (giftNameWidth > 0) {
    			textPaint.setColor(highlightColor);
    			canvas.drawText(giftName, x, y, textPaint);
			}
    		x += giftNameWidth;
    		textureBitmap = flyscreenBitmap;
    		// Reached only if no OutOfMemoryError occurred; that error is swallowed, leaving
    		// textureBitmap and mWidth as they were even though textWidth may already be updated.
    		mWidth = textWidth;
		} catch (OutOfMemoryError e) {
		}
		
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Most of these fields are never assigned in this class, so they print their default
		// values.
		builder.append("vip:").append(propId)
		.append(" ").append(nickName)
		.append(" win ").append(congratulations_get).append(winType)
		.append("  ").append(times)
		.append(" and obtain ").append(moneyCount)
		.append(",   ").append(totalMoney);
		return builder.toString();
	}

}
