/*
 * Renders a reward notice into a marquee bitmap and draws it as a textured quad through OpenGL ES
 * 1.x. The constructor stamps the current time and calls showReWardSrc, which lays out the time,
 * the sender name and id, a fixed action phrase, the recipient name and id, and the amount,
 * alternating two colors. prepareGlBuffers or reLoadTexture build vertex, index and
 * texture-coordinate buffers and a texture from that bitmap, and draw binds them on each call.
 * initOGStateFlag marks the texture stale so draw rebuilds it, and destroy frees bitmaps, buffers
 * and texture.
 */
package com.daltanix.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.daltanix.app.common.StoragePaths;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TTReWardItem extends MarqueeItem {

	private String sNickname, dNickname, unit, giftName;
	private String sendTo;
	private String androidSmallIcon;
	private String content, roomInfoString;
	private int count;
	private Bitmap giftBitmap; // 礼物图片
	private float totalWidth;
	private long time;
	private int userPropId;

	private final int baseColor = Color.parseColor("#B0B0B0"), accentColor = Color
			.parseColor("#D61751");
	private int width, height;

	private Bitmap itemBitmap;
	private FloatBuffer VertexBuffer;
	private ShortBuffer drawBuffer;
	private FloatBuffer textureBuffer;

	private boolean bReady;
	private int textureHandle;
	private boolean bAbnormal;
	private int sUserId,duserId,money;
	private String sUserName;

	/**
	 * Measures all five segments, sizes the bitmap to their sum plus 10 dp of padding, then draws
	 * them left to right. Only OutOfMemoryError is caught, so any other exception propagates, out
	 * of the constructor when called from there.
	 */
	private void showReWardSrc() {
		try {
			String szDate = null;
			float nTimeWidth = 0;
			// The constructor sets time from the clock, so it is positive there; szDate stays null
			// only when time is not positive, and then it is never drawn.
			if (time > 0) {
				szDate = timeFormattoString(time) + " ";
				nTimeWidth = textPaint.measureText(szDate);
			}
			{

				// String.format renders a null name as the text null, so this string is never
				// empty and is always measured.
				String szUserInfo = String.format("%s(%d)", sUserName, sUserId);
				float nUserNameWidth = 0;
				if(szUserInfo != null && szUserInfo.length() > 0)
					nUserNameWidth = textPaint.measureText(szUserInfo);
				
				float nDoingWidth = 0;
				String szDoing = "在香车美女游戏中打赏了主播 ";
				if(szDoing != null && szDoing.length() > 0)
					nDoingWidth = textPaint.measureText(szDoing);
				
				float nAnchorWidth = 0;
				String szAnchor = String.format("%s(%d)", dNickname, duserId);
				if (szAnchor != null)
					nAnchorWidth = textPaint.measureText(szAnchor);
				
				float nRewardWidth = 0;
				// A money value of 100 formats as 100 directly followed by the unit suffix.
				String szReward = String.format("%d秀币", money);
				if (szReward != null)
					nRewardWidth = textPaint.measureText(szReward);
				// This sum, with its 10 dp of padding, is kept as totalWidth and mWidth; the drawn
				// width in temp is not copied back.
				totalWidth = nTimeWidth + nUserNameWidth + nDoingWidth + nAnchorWidth
						+ nRewardWidth + 10 * StoragePaths.density;
				width = covertToEvennumber((int)totalWidth);
				height = covertToEvennumber((int) (29 * StoragePaths.density));
				Bitmap b = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(b);
				canvas.drawColor(Color.parseColor("#80000000"));
				float temp = 0;
				int nHeight = (int) (24 * StoragePaths.density);
				textPaint.setColor(accentColor);
				
				if (nTimeWidth > 0) {
					textPaint.setColor(baseColor);
					// The time starts at the 5 dp left margin; temp then advances by its width
					// plus the same 5 dp, so the sender begins exactly where the time ends.
					canvas.drawText(szDate, 5 * StoragePaths.density, nHeight, textPaint);
					temp += nTimeWidth;
				}
				temp += 5 * StoragePaths.density;
				if (nUserNameWidth > 0) {
					textPaint.setColor(accentColor);
					canvas.drawText(szUserInfo, temp, nHeight, textPaint);
					temp += nUserNameWidth;
				}
				
				if (nDoingWidth > 0) {
					textPaint.setColor(baseColor);
					canvas.drawText(szDoing, temp, nHeight, textPaint);
					temp += nDoingWidth;
				}
				
				if (nAnchorWidth > 0) {
					textPaint.setColor(accentColor);
					canvas.drawText(szAnchor, temp, nHeight, textPaint);
					temp += nAnchorWidth;
				}
				
				if (nRewardWidth > 0) {
					textPaint.setColor(baseColor);
					canvas.drawText(szReward, temp, nHeight, textPaint);
					temp += nRewardWidth;
				}
				mWidth = totalWidth;
				itemBitmap = b;
			}
		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * context is set again after super, the current time is captured and the bitmap is rendered at
	 * once, so an item has its bitmap from construction unless memory ran out.
	 */
	public TTReWardItem(Context context, int sUserId, String sUserName, int duserId,String dNickname,int money) {
		super(context, false);
		this.context = context;
		this.sUserId = sUserId;
		this.sUserName = sUserName;
		this.duserId = duserId;
		this.dNickname = dNickname;
		this.money = money;
		this.time = System.currentTimeMillis();
		showReWardSrc();
	}

	/**
	 * Rebuilds the bitmap only when there is no texture and no usable bitmap, then creates the
	 * buffers and texture; any exception sets bAbnormal, after which draw skips this item.
	 */
	@Override
	protected void prepareGlBuffers() {
		if (textureHandle == 0 && (itemBitmap == null || itemBitmap.isRecycled()))
			showReWardSrc();		
		try {
			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();
			// The horizontal texture range is the fraction of the bitmap the content spans.
			float newW = totalWidth / width;
			float newH = MarqueeView.height / height;

			textureBuffer = createTextureBuffer(new float[] { 0f, newH, newW,
					newH, 0f, 0f, newW, 0f });
			textureHandle = createTexture(itemBitmap);
			bReady = true;
		} catch (Exception e) {
			bReady = false;
			bAbnormal = true;
		}
	}

	/**
	 * Every item compares as equal to any other object.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

	@Override
	protected final void destroy() {
		if (giftBitmap != null && !giftBitmap.isRecycled()) {
			giftBitmap.recycle();
		}
		giftBitmap = null;

		if (itemBitmap != null && !itemBitmap.isRecycled()) {
			itemBitmap.recycle();
		}

		itemBitmap = null;
		if (VertexBuffer != null)
			VertexBuffer.clear();
		if (textureBuffer != null)
			textureBuffer.clear();
		if (drawBuffer != null)
			drawBuffer.clear();
		deleteTexture(textureHandle);
		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (bAbnormal)
			return;
		if (!bReady && textureHandle > 0) {
			int textures[] = new int[1];
			textures[0] = textureHandle;
			gl.glDeleteTextures(1, textures, 0);
			textureHandle = 0;
		}

		if (textureHandle == 0)
			reLoadTexture();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		// 启用定点坐标集
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// 启用定点纹理集
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// 指定定点存储位置
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer);
		// 指定纹理存储位置
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// 绘制当前的图形
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT,
				drawBuffer);
		// 禁用定点坐标集
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// 禁用定点纹理集
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_2D);
	}

	@Override
	public final boolean equals(Object object) {
		if (object != null && object instanceof TTReWardItem) {
			TTReWardItem temp = (TTReWardItem) object;
			return temp.time == this.time && temp.userPropId == userPropId
					&& temp.sNickname != null
					&& temp.sNickname.equals(this.sNickname)
					&& temp.sendTo != null && temp.sendTo.equals(this.sendTo)
					&& temp.dNickname != null
					&& temp.dNickname.equals(this.dNickname)
					&& temp.count == this.count && temp.unit != null
					&& temp.unit.equals(this.unit) && temp.giftName != null
					&& temp.giftName.equals(this.giftName)
					&& temp.androidSmallIcon != null
					&& temp.androidSmallIcon.equals(this.androidSmallIcon);
		}
		return false;
	}

	@Override
	protected float getWidth() {
		return totalWidth;
	}

	@Override
	protected final void initOGStateFlag() {
		bReady = false;
	}

	/**
	 * Same sequence as prepareGlBuffers; draw calls it whenever textureHandle is 0.
	 */
	protected final void reLoadTexture() {
		if (textureHandle == 0)
			if (itemBitmap == null || itemBitmap.isRecycled()) 
				showReWardSrc();
		try {
			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();

			float newW = totalWidth / width;
			float newH = MarqueeView.height / height;
			textureBuffer = createTextureBuffer(new float[] { 0f, newH, newW,
					newH, 0f, 0f, newW, 0f });

			textureHandle = createTexture(itemBitmap);
			bReady = true;
			} catch (Exception e) {
			bReady = false;
			bAbnormal = true;
		}
	}

	@Override
	public final String toString() {

		return sNickname + sendTo + dNickname + count + unit + giftName + ","
				+ totalMoney;
	}

}
