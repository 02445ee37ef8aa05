/*
 * Renders a lucky-gift win announcement for the marquee. showLuckyGiftSrc measures each text piece
 * and sums the widths into totalWidth. It then draws time, greeting, VIP icon, nickname, room,
 * game, win text, gift name, gift image and price left to right over a stretched background into
 * textBitmap. The constructor builds this once without a gift image; showGiftSrcMarquee later
 * supplies the image, rebuilds the bitmap and clears bReady so that draw replaces the texture.
 * loadImportantMsgCallBack.end is called after every build, and the OpenGL path from
 * prepareGlBuffers through draw to destroy keeps bitmap, buffers and texture handle in step.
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
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.utils.CommonUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**天天幸运礼物
 */
public class TTLuckyDrawItem extends MarqueeItem {

	/** 礼物消耗时间*/
	private long time = 0;
	/** daoju ID */
	private int propId = 0;

	private String nickName = "";

	private String congratulations_get;
	private String giftGameString;
	private ESGiftInfo giftInfo;
	private String roomInfo;
	private int winCount = 0;
	/** 赢了多少钱 */
	private long moneyCount = 0;
	private int winType = 0;

	/**
	 * Called with this item each time showLuckyGiftSrc finishes a bitmap, including the rebuild
	 * after the gift image arrives.
	 */
	private CommonUtils.LoadFlyWayGiftItemCallBack loadImportantMsgCallBack;
	/** 显示跑马灯BITMAP */
	private Bitmap textBitmap;
	private Bitmap giftBitmap;
	/**
	 * labelWidth, congratsWidth, giftNameWidth and giftWidth are measured only while still 0 or
	 * less, so they stay cached across rebuilds.
	 */
	private float labelWidth;
	private float congratsWidth;
	/**
	 * The bitmap width that covertToEvennumber derives from totalWidth; height beside it is
	 * 40*density.
	 */
	private int evenWidth;
	private int height;
	/**
	 * Stays 0 until a rebuild runs with giftBitmap set; from then on the gift image takes this
	 * much room.
	 */
	private float giftWidth;
	private float giftNameWidth;
	private long roomId;
	private final int colorHighlight = Color.parseColor("#D61751");
	private final int colorDefault = Color.parseColor("#e105d9");
	private float totalWidth;
	private float extraWidth;;

	/**
	 * roomInfo is set only for a positive roomId. The bitmap is built at once, and an
	 * OutOfMemoryError while building leaves textBitmap null, so prepareGlBuffers builds it again
	 * later.
	 */
	public TTLuckyDrawItem(Context context, boolean preview, long time,
			int propId, String nickName, ESGiftInfo giftInfo, int winType,
			int winCount, long moneyCount, long roomId, String giftGameString,
			CommonUtils.LoadFlyWayGiftItemCallBack loadImportantMsgCallBack) {
		super(context, false);
		this.time = time;
		this.propId = propId;
		this.nickName = nickName;
		this.winType = winType;
		this.moneyCount = moneyCount;
		this.roomId = roomId;
		this.giftInfo = giftInfo;
		this.giftGameString = giftGameString;
		this.loadImportantMsgCallBack = loadImportantMsgCallBack;
		if (roomId > 0) {
			roomInfo = String.format(this.context.getString(R.string.es_in_room), roomId);
		}
		try{
			showLuckyGiftSrc();
		}catch(OutOfMemoryError e){

		}
	}

	@Override
	public final boolean equals(Object o) {

		if (null != o && o instanceof TTLuckyDrawItem) {
			TTLuckyDrawItem tempItem = (TTLuckyDrawItem) o;

			// Matches on time, prop, nickname, greeting, win type, win count and money; the other
			// item needs a non-null nickname, while congratulations_get may be null on both sides.
			if (tempItem.time == time && tempItem.propId == propId
					&& null != tempItem.nickName
					&& tempItem.nickName.equals(nickName)
					&& (null == tempItem.congratulations_get ? null == congratulations_get
							: tempItem.congratulations_get.equals(congratulations_get))
					&& tempItem.winType == winType
					&& tempItem.winCount == winCount
					&& tempItem.moneyCount == moneyCount) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(Object another) {
		// Every pair compares as equal in order.
		return 0;
	}

	@Override
	public final String toString() {
		return "vip:" + propId + " " + nickName	+ " win " + congratulations_get + winType + "  " + winCount
				+ " and obtain " + moneyCount + ",   " + totalMoney;
	}


	/** 显示所有跑码灯内容 
	 */
	private void showLuckyGiftSrc() {
		// Requires giftInfo to be non-null, since its gift name is measured and drawn
		// unconditionally.
		float leftPaint = 0f;
		String paintMsg = "";
		if (time > 0) {
			String timeStr = timeFormattoString(time);
			paintMsg = timeStr + " ";
			leftPaint = textPaint.measureText(paintMsg);
		}
		if (congratsWidth <= 0) {
			congratsWidth = textPaint.measureText(context.getString(R.string.es_congratulations));
		}
		Bitmap userVipBmp = null;
		// propId 1002 picks es_senior_vip_icon and 1001 picks es_common_vip_icon; any other value
		// shows no icon.
		if (propId == 1002) {
			userVipBmp = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.es_senior_vip_icon)).getBitmap();
		} else if (propId == 1001) {
			userVipBmp = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.es_common_vip_icon)).getBitmap();
		}
		float vipIconHeight = 0;

		if (userVipBmp != null) {
			// Holds the icon's width, which is how far the cursor moves past the icon; it is 0
			// without an icon.
			vipIconHeight = userVipBmp.getWidth();
		}
		if (labelWidth <= 0) {
			labelWidth = textPaint.measureText(context.getString(R.string.es_congratulations_get));
		}
		float nickNameWidth = 0.0f;
		if (null != this.nickName) {
			nickNameWidth = textPaint.measureText(this.nickName);
		}
		if (null != this.congratulations_get) {
			textPaint.measureText(this.congratulations_get);
		}
		float winTypeWidth = textPaint.measureText(String.valueOf(winType));
		if (giftNameWidth <= 0) {
			giftNameWidth = textPaint.measureText(giftInfo.getGiftName());
		}
		
		if (giftWidth <= 0) {
			if (giftBitmap != null) {
				giftWidth = giftBitmap.getWidth();
			}
		}

		float roomInfoWidth = 0;
		if (roomInfo != null) {
			roomInfoWidth = textPaint.measureText(roomInfo);
		}
		float playWidth = 0;
		// Without a game string, neither the es_play text nor the game name is measured or drawn.
		if (giftGameString != null) {
			playWidth = textPaint.measureText(context.getString(R.string.es_play));
		}
		float playGamewWidth = 0;
		if (giftGameString != null) {
			playGamewWidth = textPaint.measureText(giftGameString);
		}
		float luckyGetWidth =  0;
		if (0 <= 0) {
			luckyGetWidth = textPaint.measureText(context.getString(R.string.es_play_lucky_get));
		} 
		float winTypeTextWidth =  0;
		if (0 <= 0) {
			winTypeTextWidth = textPaint.measureText(String.valueOf(winType));
		}
		float giftNameTextWidth =  0;
		if (0 <= 0) {
			giftNameTextWidth = textPaint.measureText(giftInfo.getGiftName());
		}
		float priceWidth =  0;
		if (0 <= 0) {
			String tempStr = String.format(context.getString(R.string.tt_lucky_pirce_format), moneyCount);
			priceWidth = textPaint.measureText(tempStr);
		}
		
		// Sum of the measured pieces listed here plus 40*density of padding: with density 2,
		// pieces summing to 520 px give totalWidth 600 and a bitmap height of 80.
		totalWidth = luckyGetWidth + winTypeWidth + giftNameTextWidth + giftWidth + priceWidth
				+ playGamewWidth + playWidth + nickNameWidth + roomInfoWidth
				+ leftPaint + congratsWidth + extraWidth + 40 * StoragePaths.density;
		mWidth = totalWidth;
		evenWidth = covertToEvennumber((int) totalWidth);
		height = (int) (40 * StoragePaths.density);
		Bitmap bg = Bitmap.createBitmap(evenWidth, height,
				Bitmap.Config.ARGB_8888);

		// load the origin bitmap
		Bitmap bitmapTmp = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.es_bg_luckygift)).getBitmap();

		Matrix matrix = new Matrix();
		// Stretches the background horizontally to totalWidth, height unchanged.
		matrix.postScale(totalWidth / bitmapTmp.getWidth(), 1);
		Bitmap finalBmp = Bitmap.createBitmap(bitmapTmp, 0, 0,
				bitmapTmp.getWidth(), bitmapTmp.getHeight(), matrix, true);
		
		// 新建bitmap 并绘制canvas
		Canvas canvas = new Canvas(bg);

		canvas.drawBitmap(finalBmp, 0,
				getBitmapHeight(finalBmp), textPaint);

		int baseHeight = (int) (30 * StoragePaths.density);
		float leftX = 0f;
		if (leftPaint > 0) {
			leftX = 5 * StoragePaths.density;
			textPaint.setColor(colorDefault);
			canvas.drawText(paintMsg, leftX, baseHeight, textPaint);
		}

		// content11 is the running x position: each piece is drawn there and the position then
		// advances by that piece's measured width, so the order of these blocks is the order on
		// screen; with density 2 and leftPaint 60, the greeting starts at x 70.
		float content11 = 5 * StoragePaths.density + leftPaint;
		if (congratsWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(context.getString(R.string.es_congratulations), content11, baseHeight, textPaint);
			content11 += congratsWidth;
		} 

		if (vipIconHeight > 0) {
			canvas.drawBitmap(userVipBmp, content11,
					getBitmapHeight(userVipBmp), textPaint);
		}
		content11 += vipIconHeight;

		if (nickNameWidth > 0) {
			// Nickname and game name use colorHighlight; all other text uses colorDefault.
			textPaint.setColor(colorHighlight);
			canvas.drawText(nickName, content11, baseHeight, textPaint);
			content11 += nickNameWidth;
		} 

		if (roomInfoWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(roomInfo, content11, baseHeight, textPaint);
			content11 += roomInfoWidth;
		} 

		if (playWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(context.getString(R.string.es_play), content11, baseHeight, textPaint);
			content11 += playWidth;
		}

		if (playGamewWidth > 0) {
			textPaint.setColor(colorHighlight);
			canvas.drawText(giftGameString, content11, baseHeight, textPaint);
			content11 += playGamewWidth;
		}

		if (luckyGetWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(context.getString(R.string.es_play_lucky_get), content11, baseHeight, textPaint);
			content11 += luckyGetWidth;
		}

		if (winTypeTextWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(String.valueOf(winType), content11, baseHeight, textPaint);
			content11 += winTypeTextWidth;
		}

		if (giftNameTextWidth > 0) {
			textPaint.setColor(colorDefault);
			canvas.drawText(giftInfo.getGiftName(), content11, baseHeight, textPaint);
			content11 += giftNameTextWidth;
		}

		// The gift image, once showGiftSrcMarquee has given one, follows its name.
		if (giftWidth > 0) {
			canvas.drawBitmap(giftBitmap, content11, getBitmapHeight(giftBitmap), textPaint);
			content11 += giftWidth;
		}
		
		if (priceWidth > 0) {
			// The price is formatted again from moneyCount and re-measured here rather than
			// reusing priceWidth.
			String tempStr = String.format(context.getString(R.string.tt_lucky_pirce_format), moneyCount);
			float priceTextWidth = textPaint.measureText(tempStr);
			textPaint.setColor(colorDefault);
			canvas.drawText(tempStr, content11, baseHeight, textPaint);
			content11 = content11 + priceTextWidth;
		}
		
		textBitmap = bg;
		
		// Runs after textBitmap is replaced, so the callback receives the item with its finished
		// bitmap.
		if (loadImportantMsgCallBack != null) {
			loadImportantMsgCallBack.end(this);
		}
		
		
	}

	/**
	 * Returns totalWidth, which prepareGlBuffers passes as the first width to createVertexBuffer.
	 */
	protected final float mWidth() {
		return totalWidth;
	}

	
	//================OpenGl==================

	private boolean bReady, bAbnormal;
	
	private int textureHandle;

	private FloatBuffer vertexBuffer, textureBuffer;
	private ShortBuffer drawBuffer;

	@Override
	protected float getWidth() {
		return totalWidth;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (bAbnormal) {
			return;
		}
		// After showGiftSrcMarquee or initOGStateFlag clears bReady, the old texture is deleted so
		// the rebuilt bitmap is uploaded below.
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
			// Regenerates the bitmap after destroy, or after an OutOfMemoryError in the
			// constructor left it null.
			if (null == textBitmap || textBitmap.isRecycled()) {
				showLuckyGiftSrc();
			}
		}

		try {
			vertexBuffer = createVertexBuffer(mWidth(), MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();
			// rate is the share of the evenWidth-wide bitmap that totalWidth covers, used as the
			// right texture coordinate; the left coordinate is 0.
			float rate = totalWidth / evenWidth;
			float rateHeight = MarqueeView.height / height;
			textureBuffer = createTextureBuffer(new float[] { 0.0f, rateHeight,
					rate, rateHeight, 0.0f, 0.0f, rate, 0.0f });
			textureHandle = createTexture(textBitmap);
			bReady = true;
		} catch (Exception e) {
			// Any failure here marks the item abnormal, and draw skips it from then on.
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
		// Releases the bitmap and texture; cached widths stay, so a later rebuild reuses them.
		if (null != textBitmap && !textBitmap.isRecycled()) {
			textBitmap.recycle();
		}
		textBitmap = null;
		if (null != vertexBuffer) {
			vertexBuffer.clear();
		}
		if (null != textureBuffer) {
			textureBuffer.clear();
		}

		if (null != drawBuffer) {
			drawBuffer.clear();
		}
		deleteTexture(textureHandle);
		textureHandle = 0;
	}

	public void showGiftSrcMarquee(Bitmap bmp) {
		// Only on screens with density above 2 is a gift image shorter than 40 px scaled by 1.5
		// both ways, so 32 by 32 becomes 48 by 48; other images are used as given.
		if(StoragePaths.density > 2){
			if(bmp.getHeight() < 40){
			Matrix matrix = new Matrix();
			matrix.postScale(1.5f, 1.5f);
			bmp = Bitmap.createBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), matrix, true);
			}
		}
		// The rebuild records this image's width in giftWidth only if none was recorded before, so
		// a later image of another width keeps the first width.
		this.giftBitmap = bmp;
		showLuckyGiftSrc();
		// The next draw replaces the texture with the rebuilt bitmap.
		bReady = false;
	}
	
}
