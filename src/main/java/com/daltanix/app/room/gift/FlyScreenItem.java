/*
 * Renders one scrolling banner entry into an OpenGL texture. prepareFlyScreenSrc draws an optional
 * time stamp, the nickname, a say-label and the message into one bitmap, from left to right, and
 * swaps bracketed codes that SmileUtils knows for their images; the drawing cursor's end becomes
 * the item's width. prepareGlBuffers or reLoadTexture then builds vertex, index and
 * texture-coordinate buffers and uploads that bitmap. draw binds them each frame and rebuilds the
 * texture whenever initOGStateFlag has cleared bReady. destroy recycles the bitmaps and deletes
 * the texture.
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
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.SmileUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FlyScreenItem extends MarqueeItem
{
	private FloatBuffer VertexBuffer;
	private ShortBuffer drawBuffer;
	private FloatBuffer textureBuffer;
	/**
	 * Set when buffer or texture creation throws; draw then returns at once for the rest of the
	 * item's life.
	 */
	private boolean bAbnormal;
	/**
	 * True once buffers and texture exist; cleared by initOGStateFlag so the next draw deletes and
	 * rebuilds the texture.
	 */
	private boolean bReady;

	/**
	 * GL texture name from createTexture; 0 means none exists, and draw then reloads.
	 */
	private int textureHandle;
	private long time;
	private int userPropId;
	private String sNickname;
	private String sendTo;
	private String dNickname;
	private int count;
	private String unit;
	private String giftName;
	private String androidSmallIcon;
	private String content;
	private Bitmap itemBitmap;
	private Bitmap giftBitmap;

	/**
	 * Pixel width of the drawn content, finally taken from the drawing cursor; also what getWidth
	 * returns.
	 */
	private float totalWidth;
	/**
	 * Bitmap size after covertToEvennumber; the texture coordinates divide the content size by
	 * these values.
	 */
	private int width;
	private int height;
	private final int colorRed = Color.parseColor("#f0ff00");
	private final int colorWhite = Color.parseColor("#ffffff");
	
	/**
	 * Stores the gift fields only; no bitmap is drawn here, so the first prepareGlBuffers or
	 * reLoadTexture call builds it from time, sNickname and content.
	 */
	public FlyScreenItem(Context context, long time,
			int userPropId, String sNickname, String sendTo, 
			String dNickname, int count, String unit, 
			String giftName, String androidSmallIcon, 
			CommonUtils.LoadFlyWayGiftItemCallBack listener)
	{
		super(context, false);
		this.time = time;
		this.userPropId = userPropId;
		this.sNickname = sNickname;
		this.sendTo = sendTo;
		this.dNickname = dNickname;
		this.count = count;
		this.unit = unit;
		this.giftName = giftName;
		this.androidSmallIcon = androidSmallIcon;
	}

	public FlyScreenItem(Context context, String sNickName, 
			String sText, long time , int type) 
	{
		super(context, false);
		this.sNickname = sNickName;
		this.content = sText;
		this.time = time;
		
		// Only type 3 draws the bitmap at once; other types leave it to the first prepareGlBuffers
		// or reLoadTexture call.
		if(type==3)	{
			prepareFlyScreenSrc();
		}
		
	}

	private void prepareFlyScreenSrc()
	{
		// On OutOfMemoryError the work stops silently: itemBitmap keeps its old value, and a
		// totalWidth assigned before the failure stays.
		try
		{
			String timeStr = null;
			float timeWidth = 0;
			// A time of 0 or less skips the stamp, so timeWidth stays 0 and the cursor starts at
			// the nickname.
			if(time>0) {
				String str = timeFormattoString(time);
				timeStr = str+" ";
				timeWidth = textPaint.measureText(timeStr);
			}
			
			float nickNameWidth = 0;
			if(sNickname!=null && sNickname.length()>0) {
				nickNameWidth = textPaint.measureText(sNickname);
			}
			
			String sSay = context.getString(R.string.es_say);
			float sSayWidth = 0;
			if(sSay!=null && sSay.length()>0) {
				sSayWidth = textPaint.measureText(sSay);
			}
			
			float messageWidth = 0;
			if(content!=null) {
				messageWidth = measureContent(content);
			}
			
			// This sum measures known smiley codes by their image width; the final width is still
			// taken from the drawing cursor.
			totalWidth = nickNameWidth+sSayWidth+messageWidth+timeWidth;			
			Bitmap bgBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ttc_flysceen)).getBitmap();
			// The bitmap size is fixed here from the measured sum, before the cursor's final width
			// is known; the height is 29 density-scaled pixels.
			width = covertToEvennumber((int)totalWidth);
			height = covertToEvennumber((int)(29 * StoragePaths.density));
			
			// Stretches the background drawable to the measured text width and the bitmap height.
			Matrix matrix = new Matrix();
			matrix.postScale(totalWidth/(float)bgBitmap.getWidth(), 
					(float)height / (float)bgBitmap.getHeight());
			
			Bitmap mFinalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Bitmap scaledBitmap = Bitmap.createBitmap(bgBitmap, 
					0, 0, bgBitmap.getWidth(), 
					bgBitmap.getHeight(), matrix, true);
			Canvas canvas = new Canvas(mFinalBitmap);
			canvas.drawBitmap(scaledBitmap, 0, getBitmapHeight(scaledBitmap),textPaint);

			// Text baseline, 24 density-scaled pixels down, shared by every segment.
			int textStartdy = (int)(24 * StoragePaths.density);
			float textStartdx = 0;
			
			textPaint.setColor(colorWhite);
			if(timeWidth>0) {
				canvas.drawText(timeStr, textStartdx, textStartdy, textPaint);
			}
			//开始绘制
			textStartdx += timeWidth;
			
			if(nickNameWidth>0) {
				textPaint.setColor(colorRed);
				canvas.drawText(sNickname, textStartdx, textStartdy, textPaint);
			}
			
			// The cursor moves by each width even when that part was skipped, because a skipped
			// part measured 0.
			textStartdx += nickNameWidth;
			
			if(sSayWidth>0) {
				textPaint.setColor(colorWhite);
				canvas.drawText(sSay, textStartdx, textStartdy, textPaint);
			}
			
			textStartdx += sSayWidth;
			//逐段绘制文字和[]中的表情图
			if(content!=null)
			{
				textPaint.setColor(colorRed);
				// Walks content in segments. Example "hi[ab]x": "[" at 2 draws "hi" and sets
				// beginIndex to 2; "]" at 5 makes "[ab]" a code, drawn as an image if
				// SmileUtils.getDrawable knows it and as text if it returns -1; beginIndex becomes
				// 6, indexOf then returns -1, which is below beginIndex, so the tail "x" is drawn
				// and the loop ends.
				int beginIndex = 0;
				while (true)
				{
					int endIndext = content.indexOf("[", beginIndex);
				    if(endIndext<beginIndex)
				    {
				    	canvas.drawText(content.substring(beginIndex), 
				    			textStartdx, textStartdy, textPaint);
				    	messageWidth = textPaint.measureText(content.substring(beginIndex));
				    	textStartdx += messageWidth;
				    	break;
					}
				    else
				    {
				    	// A "[" right at beginIndex has no plain text before it, so nothing is
				    	// drawn.
				    	if(endIndext>beginIndex)
						{
			            	String command = content.substring(beginIndex,endIndext);
			            	canvas.drawText(command, textStartdx, textStartdy, textPaint);
			            	messageWidth = textPaint.measureText(command);
							textStartdx += messageWidth;
				    	}
				    	
				    	beginIndex = endIndext;
				    	endIndext = content.indexOf("]", beginIndex);
				    	// A "[" with no closing "]" is drawn as plain text together with the rest
				    	// of the string.
				    	if(endIndext<beginIndex) {
					    	canvas.drawText(content.substring(beginIndex), 
					    			textStartdx, textStartdy, textPaint);
					    	messageWidth = textPaint.measureText(content.substring(beginIndex));
					    	textStartdx += messageWidth;
					    	break;
				    	}
				    	else
				    	{
						    String smile = content.substring(beginIndex, endIndext+1);
				            int iRes = SmileUtils.getDrawable(smile);
				            if(iRes!=-1) {
				            	BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(iRes);
				            	Bitmap bitmap = drawable.getBitmap();
				            	// The image's top sits half its height above the baseline, and the
				            	// cursor moves by the image's pixel width.
				            	canvas.drawBitmap(bitmap, textStartdx, textStartdy-bitmap.getHeight()/2, textPaint);
				            	textStartdx += bitmap.getWidth();
				            }
				            else
				            {
				            	canvas.drawText(smile, textStartdx, textStartdy, textPaint);
				            	messageWidth = textPaint.measureText(smile);
				            	textStartdx += messageWidth;
				            }
				            beginIndex = endIndext+1;
						}
					}
			    }
			}
			
			// The cursor end replaces the measured sum, because smiley images and per-segment
			// measurements can differ from it; mWidth follows it.
			totalWidth = textStartdx;
			mWidth = totalWidth;
			itemBitmap = mFinalBitmap;
		}
		catch (OutOfMemoryError e) {}
	}
	
	/**
	 * Every pair compares equal, so a stable sort of a queue of these items keeps arrival order.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

	/**
	 * Matches on time, userPropId, count and the gift strings; a null string field on the argument
	 * yields false.
	 */
	@Override
	public final boolean equals(Object o)
	{
		if(o==null || !(o instanceof FlyScreenItem)) {
			return false;
		}
		
		FlyScreenItem item = (FlyScreenItem)o;
		return (item.time == time &&
				item.userPropId == userPropId &&
				item.sNickname!=null && item.sNickname.equals(sNickname) &&
				item.sendTo!=null && item.sendTo.equals(sendTo) &&
				item.dNickname!=null && item.dNickname.equals(dNickname) &&
				item.count==count &&
				item.unit!=null && item.unit.equals(unit) &&
				item.giftName!=null && item.giftName.equals(giftName) && 
				item.androidSmallIcon!=null && item.androidSmallIcon.equals(androidSmallIcon));
	}
	
	@Override
	public final String toString()
	{
		return sNickname+sendTo+dNickname+count+unit+giftName+","+totalMoney;
	}
	
	@Override
	protected void prepareGlBuffers()
	{
		// The bitmap is redrawn only when no texture exists and the bitmap is missing or recycled,
		// for example after destroy.
		if(textureHandle==0 && (itemBitmap==null || itemBitmap.isRecycled()))
		{
			prepareFlyScreenSrc();
		}
		try
		{
			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height, mWidth);
			drawBuffer = createDrawBuffer();
			// Texture coordinates cover only the drawn part of the bitmap: x is content width over
			// bitmap width, y is MarqueeView.height over bitmap height.
			float x = totalWidth / width;
			float y = MarqueeView.height / height;
			float[] textureCoord = new float[] { 0, y, x, y, 0, 0, x, 0};
			textureBuffer = createTextureBuffer(textureCoord);
			textureHandle = createTexture(itemBitmap);
			bReady = true;
		}
		catch(Exception e) {
			// Any failure marks the item abnormal, and draw skips it from then on.
			bAbnormal = true;
			bReady = false;
		}
	}

	@Override
	protected final void initOGStateFlag()
	{
		// Only clears the flag; the old texture is deleted and rebuilt on the next draw.
		bReady = false;
	}
	
	@Override
	protected final void destroy() 
	{
		// Recycles both bitmaps and resets textureHandle to 0, so a later reload redraws the
		// bitmap before uploading it; the buffers are cleared but kept.
		if(giftBitmap!=null && !giftBitmap.isRecycled()) {
			giftBitmap.recycle();
		}
		giftBitmap = null;
		if(itemBitmap!=null && !itemBitmap.isRecycled()) {
			itemBitmap.recycle();
		}
		itemBitmap = null;	
		if(VertexBuffer != null) {
			VertexBuffer.clear();
		}
		if(textureBuffer != null) {
			textureBuffer.clear();
		}
		if(drawBuffer != null) {
			drawBuffer.clear();
		}
		deleteTexture(textureHandle);
		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) 
	{
		if(bAbnormal) return;
		if(!bReady) 
		{
			// After initOGStateFlag the old texture name is deleted directly through gl, and the
			// reload below recreates it.
			if(textureHandle > 0)
			{
				int[] textures = new int[1];
				textures[0] = textureHandle;
				gl.glDeleteTextures(1, textures, 0);
				textureHandle = 0;
			}
		}
		if(textureHandle==0) {
			reLoadTexture();
		}
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// Draws the quad from six indices of the strip built by createDrawBuffer, at the offset
		// the caller translated to.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, drawBuffer);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
 
	@Override
	protected float getWidth() {
		return totalWidth;
	}

	/**
	 * Same steps as prepareGlBuffers; draw calls it whenever textureHandle is 0.
	 */
	protected final void reLoadTexture() 
	{
		if(textureHandle==0 && (itemBitmap==null || itemBitmap.isRecycled()))
		{
			prepareFlyScreenSrc();
		}
		try
		{
			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height, mWidth);
			drawBuffer = createDrawBuffer();
			float x = totalWidth / width;
			float y = MarqueeView.height / height;
			float[] textureCoord = new float[] { 0, y, x, y, 0, 0, x, 0};
			textureBuffer = createTextureBuffer(textureCoord);
			textureHandle = createTexture(itemBitmap);
			bReady = true;
		}
		catch(Exception e) {
			bAbnormal = true;
			bReady = false;
		}
	}
}
