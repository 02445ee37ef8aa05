/*
 * Builds one announcement line as a bitmap and draws it as a textured quad. The constructor
 * gathers nickname, room and gift text, then calls prepareSrc. prepareSrc measures each segment,
 * sizes a power-of-two bitmap, stretches a background across it and draws the segments left to
 * right. On the render thread, the first draw calls prepareGlBuffers, which uploads the bitmap as
 * a texture and builds the vertex, texture and index buffers. initOGStateFlag clears bReady, so
 * the next draw deletes the texture and repeats both steps; destroy frees the bitmap and texture.
 */
package com.daltanix.app.room.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.objects.TTUserInfo;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TTCActivityWinItem extends MarqueeItem{
	
	private long time;
	private int propId;
	private String nickName;
	private String content;
	private int roomId;
	private String congratulations_get;
	private int winType;
	private int extraCode;
	private long moneyCount;
	
	/**
	 * The composed line. createTexture recycles it, which is why prepareGlBuffers redraws it
	 * whenever textureHandle is 0.
	 */
	private Bitmap bitmap;
	private float congratsWidth;
	private float totalWidth;
	/**
	 * bReady means the texture matches the current surface. bAbnormal means buffer setup threw,
	 * and draw then does nothing from that point on.
	 */
	private boolean bReady;
	private boolean bAbnormal;
	
	private String roomActivityString;
	private String roomInfo;
	
	/**
	 * GL texture name; 0 means none.
	 */
	private int textureHandle;
	private FloatBuffer vertexBuffer;  
	private FloatBuffer textureBuffer;
	private ShortBuffer  indexBuffer;
	
	private final int valueColor = Color.parseColor("#D61751");  
	private final int  labelColor =Color.parseColor("#e105d9"); 
	
	/**
	 * bitmapWidth is totalWidth rounded up to a power of two. height is 40dp truncated to an int.
	 */
	private int bitmapWidth,height;
	
	@SuppressWarnings("deprecation")
	public TTCActivityWinItem(Context con,ESGiftInfo info,long time,TTUserInfo user,
							int roomId,long starLimite,String liveName,String content) {
		super(con,false);
		this.nickName = user.getNickname();
		this.roomId = roomId;
		this.content = content;
		// roomInfo stays null unless roomId is positive, and prepareSrc then leaves that segment
		// out.
		if (this.roomId > 0) {
			this.roomInfo = String.format(this.context.getString(R.string.tt_room_activiy_format), liveName,
					this.roomId);
		}

		this.roomActivityString = info.getGiftName()+info.getCatalogName();
		this.time = time;
		this.prepareSrc();
	}
	private void prepareSrc(){
		try {
			
			float timeWidth = 0;
			String timeString = null;
			// A time of 0 or less drops the timestamp segment.
			if(time>0){
				timeString = timeFormattoString(time)+" ";
				timeWidth = textPaint.measureText(timeString);
			}
			// Kept from an earlier call, since prepareSrc runs again each time the texture is
			// rebuilt.
			if(congratsWidth<=0)
				congratsWidth = this.textPaint.measureText(context.getString(R.string.es_congratulations));
			
			float nikeWidth = 0;
			if(nickName!=null){
				nikeWidth = textPaint.measureText(nickName);
			}
			float tempInWidth = 0;
			if(context.getString(R.string.tt_room_in)!=null){
				tempInWidth = textPaint.measureText(context.getString(R.string.tt_room_in));
			}
			float titleWidth = 0;
			if(roomInfo!=null){
				titleWidth = textPaint.measureText(roomInfo);
			}
			float tempRoomWidth = 0;
			if(context.getString(R.string.tt_room)!=null){
				tempRoomWidth = textPaint.measureText(context.getString(R.string.tt_room));
			}
			float tempPlayWidth = 0;
			if(context.getString(R.string.es_play)!=null){
				tempPlayWidth = textPaint.measureText(context.getString(R.string.es_play));
			}
					
			float giftNameWidth = 0;
			if(roomActivityString!=null){
				giftNameWidth = textPaint.measureText(roomActivityString);
			}
			
			float tempRField = 0;
			if(context.getString(R.string.ttc_get_mon)!=null){
				tempRField = textPaint.measureText(context.getString(R.string.ttc_get_mon));
			}
			float tempRValue = 0;
			if(content!=null){
				tempRValue = textPaint.measureText(content);
			}
			// The 10dp extra gives a 5dp left margin plus 5dp at the end. Segments totalling 400
			// pixels at density 2 give 420, so bitmapWidth is 512.
			totalWidth = timeWidth + congratsWidth + nikeWidth + tempInWidth + 
						 titleWidth + tempRoomWidth + tempPlayWidth + giftNameWidth + 
						 tempRField + tempRValue + 10*StoragePaths.density;
			
			bitmapWidth = covertToEvennumber((int)totalWidth);
			height = (int)(40f * StoragePaths.density);
			Bitmap blankBitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
			Resources res = context.getResources();      
			Bitmap bmpBG = ((BitmapDrawable)res.getDrawable(R.drawable.es_bg_luckygift)).getBitmap();  
			
			Matrix matrix = new Matrix();
			float tempWidth = (float)bmpBG.getWidth();
			// Stretches the background horizontally to totalWidth without changing its height;
			// getBitmapHeight places it vertically.
			float bgWidth = totalWidth/tempWidth;
			
			matrix.postScale(bgWidth, 1);
			Bitmap tempbmpBG = Bitmap.createBitmap(bmpBG, 0, 0, 
					bmpBG.getWidth(),  bmpBG.getHeight(), matrix, true);
			Canvas canvas = new Canvas(blankBitmap);  
			canvas.drawBitmap(tempbmpBG, 0, getBitmapHeight(tempbmpBG),textPaint);

			// The baseline sits at 20dp, halfway down the 40dp bitmap.
			int baseHeight = (int)(20*StoragePaths.density);
			if(timeWidth>0 ){
				textPaint.setColor(labelColor);
				canvas.drawText(timeString, 5*StoragePaths.density,baseHeight, textPaint);
			}
			
			// Each drawn segment advances x by its measured width, so segments sit edge to edge.
			// Labels use labelColor, values use valueColor, and zero-width segments are skipped.
			float baseWidth = 5*StoragePaths.density+ timeWidth;
			if(congratsWidth >0){
				textPaint.setColor(labelColor);
				canvas.drawText(context.getString(R.string.es_congratulations), baseWidth, baseHeight, textPaint); 
				baseWidth += congratsWidth;
			}
			if(nikeWidth >0){
				textPaint.setColor(valueColor);
				canvas.drawText(nickName, baseWidth, baseHeight, textPaint); 
				baseWidth += nikeWidth;
			}
			if(tempInWidth>0){
				textPaint.setColor(labelColor);
				canvas.drawText(context.getString(R.string.tt_room_in), baseWidth, baseHeight, textPaint); 
				baseWidth += tempInWidth;
			}if(titleWidth>0){
				textPaint.setColor(valueColor);
				canvas.drawText(roomInfo, baseWidth, baseHeight, textPaint); 
				baseWidth +=titleWidth;
			}if(tempRoomWidth>0){
				textPaint.setColor(labelColor);
				canvas.drawText(context.getString(R.string.tt_room), baseWidth, baseHeight, textPaint); 
				baseWidth +=tempRoomWidth;
			}if(tempPlayWidth>0){
				textPaint.setColor(labelColor);
				canvas.drawText(context.getString(R.string.es_play), baseWidth, baseHeight, textPaint); 
				baseWidth +=tempPlayWidth;
			}if(giftNameWidth>0){
				textPaint.setColor(valueColor);
				canvas.drawText(roomActivityString, baseWidth, baseHeight, textPaint); 
				baseWidth +=giftNameWidth;
			}if(tempRField>0){
				textPaint.setColor(labelColor);
				canvas.drawText(context.getString(R.string.ttc_get_mon), baseWidth, baseHeight, textPaint); 
				baseWidth +=tempRField;
			}if(tempRValue>0){
				textPaint.setColor(valueColor);
				canvas.drawText(content, baseWidth, baseHeight, textPaint); 
			}

			// Reached only if no OutOfMemoryError occurs. On that error, bitmap and the widths
			// keep their earlier values.
			this.mWidth = totalWidth;
			bitmap = blankBitmap;
		} catch (OutOfMemoryError e) {
			
		}
		
	}
	
	@Override
	protected final void prepareGlBuffers() {
		// createTexture recycled the previous bitmap, so it is rebuilt first.
		if (textureHandle == 0) {
			prepareSrc();
		}
		
		try {
			// With offset totalWidth, the quad runs from totalWidth to 2*totalWidth pixels.
			vertexBuffer = createVertexBuffer(this.mWidth(), MarqueeView.height, mWidth);  
			indexBuffer = createDrawBuffer();  
			// u stops at totalWidth/bitmapWidth so the power-of-two padding is hidden, e.g.
			// 420/512 ≈ 0.82. v runs from 0 at the top vertices to about 1 at the bottom, since
			// height is the same 40dp truncated.
			float tempWidth = totalWidth/bitmapWidth;  
			float tempHeight = MarqueeView.height/height;

			float[] texture = {  
					0.0f, tempHeight,  
					tempWidth, tempHeight,  
					0.0f, 0.0f,  
					tempWidth, 0.0f };  
			textureBuffer = createTextureBuffer(texture); 
			textureHandle  = createTexture(bitmap);
			bReady = true;
		} catch (Exception e) {
			// Any failure here marks the item abnormal, and draw skips it from then on.
			bReady = false;
			bAbnormal = true;
		}
	}	
	@Override
	public int compareTo(Object obj) {
		return 0;
	}

	@Override
	protected final void destroy() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		if(vertexBuffer!=null)
			vertexBuffer.clear();
		if(textureBuffer!=null)
			textureBuffer.clear();
		if(indexBuffer!=null)	
			indexBuffer.clear();
		deleteTexture(textureHandle);
		this.textureHandle = 0;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void draw(GL10 gl10) {
		if(bAbnormal)
			return;
			
		// A stale texture left after initOGStateFlag is deleted, so the step below rebuilds
		// everything.
		if (!bReady && textureHandle > 0) {
			gl10.glDeleteTextures(1, new int[] { textureHandle }, 0);
			textureHandle = 0;
		}
		if (textureHandle == 0) {
			prepareGlBuffers();
		}
		gl10.glEnable(GL10.GL_TEXTURE_2D);//启动纹理访问
		gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		
		// The vertex and texture-coordinate arrays are enabled only for this draw and are disabled
		// again afterwards.
		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);  
		gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);  
		gl10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);  
		gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);  
		gl10.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);

		gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);  
		gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);  
	}

	@Override
	public final boolean equals(Object o) {
		if(o == null || !(o instanceof TTCActivityWinItem))
			return false;
		TTCActivityWinItem temp = (TTCActivityWinItem) o;
		if(temp == this)
			return true;
		
		// Two distinct items are equal only when nickName is non-null and congratulations_get
		// matches, both null counting as a match.
		if(temp.time == this.time 
				&& this.propId == temp.propId 
				&& this.nickName != null && this.nickName.equals(temp.nickName)
				&& (this.congratulations_get == null ? temp.congratulations_get == null : this.congratulations_get.equals(temp.congratulations_get))
				&& this.winType == temp.winType
				&& this.extraCode == temp.extraCode
				&& this.moneyCount == temp.moneyCount
				){
			return true;
		}
		return false;
	}

	@Override
	protected float getWidth() {
		return totalWidth;
	}

	@Override
	protected final void initOGStateFlag() {
		this.bReady = false;
	}

	protected final float mWidth() {
		return this.totalWidth;
	}
	@Override
	public final String toString() {
		return "vip:"+propId+" "+nickName+" win "+congratulations_get+winType+"  "+
		extraCode+" and obtain "+moneyCount+",   "+this.totalMoney;
	}
}
