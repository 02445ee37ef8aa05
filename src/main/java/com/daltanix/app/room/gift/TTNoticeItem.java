/*
 * Renders a horn notice into one marquee bitmap and shows it as a textured quad through OpenGL ES
 * 1.x. prepareHornSrc lays out the horn icon, an optional time, the sender, localized room
 * phrases, the room info and the message with emoticons, then stores the bitmap and the width it
 * drew. prepareGlBuffers or reLoadTexture turn that bitmap into vertex, index and
 * texture-coordinate buffers plus a texture handle, and draw binds them on each call. The bReady,
 * bAbnormal and textureHandle fields carry state between these calls, so initOGStateFlag makes the
 * next draw rebuild the texture and destroy releases bitmaps, buffers and texture.
 */
package com.daltanix.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.utils.SmileUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 喇叭公告跑马灯条目
 */
public class TTNoticeItem extends MarqueeItem {

	/**
	 * Only sNickname, content, time and roomInfoString are assigned in this class; the other text
	 * fields stay null, and equals counts two nulls as a match.
	 */
	private String sNickname, dNickname, unit, giftName;
	private String sendTo;
	private String androidSmallIcon;
	private String content, roomInfoString;
	private int count;
	private Bitmap giftBitmap; // 礼物图片
	/**
	 * Width in pixels of the laid-out content; once prepareHornSrc completes it holds the width
	 * actually drawn, and getWidth returns it.
	 */
	private float totalWidth;
	private long time;
	private int userPropId;

	private final int accentColor = Color.parseColor("#D61751"), baseColor = Color
			.parseColor("#B0B0B0");
	/**
	 * Bitmap size after covertToEvennumber; the texture samples only totalWidth/width of it
	 * horizontally.
	 */
	private int width, height;

	private Bitmap itemBitmap;
	private FloatBuffer VertexBuffer;
	private ShortBuffer drawBuffer;
	private FloatBuffer textureBuffer;

	/**
	 * False until a texture is built; when false while a handle exists, draw deletes that texture
	 * and rebuilds it.
	 */
	private boolean bReady;
	private int textureHandle;
	/**
	 * Set when buffer or texture creation throws; nothing here clears it, so draw returns
	 * immediately for the rest of this item's life.
	 */
	private boolean bAbnormal;

	/**
	 * Builds itemBitmap in two passes: it first measures every segment to size the bitmap, then
	 * draws the same segments left to right, advancing temp by each width. Any Exception or
	 * OutOfMemoryError is swallowed, leaving itemBitmap as it was, though totalWidth, width and
	 * height may already be updated.
	 */
	public void prepareHornSrc() {
		try {
			String szDate = " ";
			float nTimeWidth = 0;
			// The time prefix is measured, and so drawn, only when time is positive; otherwise its
			// width stays 0.
			if (time > 0) {
				szDate = timeFormattoString(time) + " ";
				nTimeWidth = textPaint.measureText(szDate);
			}
			{
				// The horn icon sits at x = 0 and its full width is reserved before any text.
				Bitmap bitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.ttc_horn)).getBitmap();
				int w = bitmap.getWidth();
				float nUserNameWidth = 0;
				if (sNickname != null && sNickname.length() > 0)
					nUserNameWidth = textPaint.measureText(sNickname);
				float nEnterRoomWidth = 0;
				String szEnterRoom = context.getString(R.string.tt_room_in);
				if (szEnterRoom != null && szEnterRoom.length() > 0)
					nEnterRoomWidth = textPaint.measureText(szEnterRoom);

				float nRoomNameWidth = 0;
				if (roomInfoString != null && roomInfoString.length() > 0)
					nRoomNameWidth = textPaint.measureText(roomInfoString);

				float nRoomWidth = 0;
				String szRoom = context.getString(R.string.tt_room);
				if (szRoom != null && szRoom.length() > 0)
					nRoomWidth = textPaint.measureText(szRoom);

				float nDoingWidth = 0;
				String szDoing = context.getString(R.string.es_say);
				if (szDoing != null && szDoing.length() > 0)
					nDoingWidth = textPaint.measureText(szDoing);

				float nContentWidth = 0;
				// Content is measured with known emoticon codes at their bitmap widths, matching
				// how they are drawn later.
				if (content != null)
					nContentWidth = measureContent(content);
				// First estimate, used only to size the bitmap.
				totalWidth = nTimeWidth + w + nUserNameWidth + nEnterRoomWidth
						+ nRoomNameWidth + nRoomWidth + nDoingWidth
						+ nContentWidth;
				width = covertToEvennumber((int) totalWidth);
				// Fixed strip height of 29 dp; every text baseline sits at 24 dp (nHeight).
				height = covertToEvennumber((int) (29 * StoragePaths.density));
				Bitmap b = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(b);
				// A half-transparent black background fills the whole bitmap, including any spare
				// width.
				canvas.drawColor(Color.parseColor("#80000000"));
				float temp = 0;
				int nHeight = (int) (24 * StoragePaths.density);
				textPaint.setColor(baseColor);
				if (bitmap != null)
					canvas.drawBitmap(bitmap, 0,
							getflyBitmapHeight(bitmap), textPaint);
				temp += w;
				if (nTimeWidth > 0) {
					canvas.drawText(szDate, temp, nHeight, textPaint);
					temp += nTimeWidth;
				}
				// Each segment is drawn only when its measured width is positive, so a null or
				// empty string is skipped; the sender and room info use accentColor, the
				// connecting phrases baseColor.
				if (nUserNameWidth > 0) {
					textPaint.setColor(accentColor);
					canvas.drawText(sNickname, temp, nHeight, textPaint);
					temp += nUserNameWidth;
				}
				if (nEnterRoomWidth > 0) {
					textPaint.setColor(baseColor);
					canvas.drawText(szEnterRoom, temp, nHeight, textPaint);
					temp += nEnterRoomWidth;
				}
				if (nRoomNameWidth > 0) {
					textPaint.setColor(accentColor);
					canvas.drawText(roomInfoString, temp, nHeight, textPaint);
					temp += nRoomNameWidth;
				}
				if (nRoomWidth > 0) {
					textPaint.setColor(baseColor);
					canvas.drawText(szRoom, temp, nHeight, textPaint);
					temp += nRoomWidth;
				}
				if (nDoingWidth > 0) {
					textPaint.setColor(baseColor);
					canvas.drawText(szDoing, temp, nHeight, textPaint);
					temp += nDoingWidth;
				}
				if (content != null) {
					textPaint.setColor(accentColor);
					// Splits content at [ and ] pairs: plain runs are drawn as text, and each
					// bracketed token is drawn as its emoticon bitmap when SmileUtils knows it, or
					// as text otherwise. For "hi[a]yo" the loop draws "hi", then "[a]", then finds
					// no further [ and draws "yo" before breaking. An empty string makes one pass
					// that draws nothing visible.
					int startIndex = 0;
					int endIndex = 0;
					do {
						endIndex = content.indexOf("[", startIndex);
						// indexOf returns -1 when no [ remains, which is below startIndex, so the
						// rest is drawn as text and the loop ends.
						if (endIndex < startIndex) {
							canvas.drawText(
									content.substring(startIndex), temp,
									nHeight, textPaint);
							temp += textPaint
									.measureText(content.substring(startIndex));
							break;
						}
						if (endIndex > startIndex) {
							String szTemp = content.substring(startIndex,
									endIndex);
							canvas.drawText(szTemp, temp, nHeight, textPaint);
							temp += textPaint.measureText(szTemp);
						}
						startIndex = endIndex;
						endIndex = content.indexOf("]", startIndex);
						// An unmatched [ draws the remainder, bracket included, as plain text.
						if (endIndex < startIndex) {
							canvas.drawText(content.substring(startIndex),
									temp, nHeight, textPaint);
							temp += textPaint.measureText(content
									.substring(startIndex));
							break;
						}
						String szTemp = content.substring(startIndex,
								endIndex + 1);
						int drawable = SmileUtils.getDrawable(szTemp);
						if (drawable != -1) {
							bitmap = ((BitmapDrawable) context.getResources()
									.getDrawable(drawable)).getBitmap();
							// The emoticon's top is nHeight minus half its height, centring it
							// vertically on the baseline.
							canvas.drawBitmap(bitmap, temp,
									nHeight - bitmap.getHeight() / 2, textPaint);
							temp += bitmap.getWidth();
						} else {
							canvas.drawText(szTemp, temp, nHeight, textPaint);
							temp += textPaint.measureText(szTemp);
						}
						// Resume just after the ]; the do-while ends once that passes the end of
						// content.
						startIndex = endIndex + 1;
					} while (startIndex < content.length());
				}
				// Replace the estimate with the width actually drawn, so getWidth and mWidth match
				// what was painted.
				totalWidth = temp;
				mWidth = totalWidth;
				itemBitmap = b;
			}
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * roomInfoString comes from the tt_room_info_format resource filled with roomName and userId.
	 * Only type 4 renders the bitmap here; other types leave it to prepareGlBuffers or
	 * reLoadTexture, which build it when neither texture nor usable bitmap exists.
	 */
	public TTNoticeItem(Context context, String senderName, String roomName,
			String content, long time, int type, int userId) {
		super(context, false);
		this.sNickname = senderName;
		this.content = content;
		this.time = time;
		roomInfoString = String.format(
				this.context.getString(R.string.tt_room_info_format), roomName,
				userId);
		if (type == 4)
			prepareHornSrc();
	}

	/**
	 * Rebuilds the bitmap only when there is no texture and no usable bitmap, then creates
	 * geometry, texture coordinates and the texture. The horizontal texture range is
	 * totalWidth/width, so only the drawn part of the bitmap is sampled; with totalWidth 301 and
	 * width 302, u reaches about 0.997.
	 */
	@Override
	protected void prepareGlBuffers() {
		if (textureHandle == 0)
			if (itemBitmap == null || itemBitmap.isRecycled()) {
				prepareHornSrc();
			}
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
		// Text fields are compared null-safely, so two null fields count as equal.
		if (object != null && object instanceof TTNoticeItem) {
			TTNoticeItem temp = (TTNoticeItem) object;
			// content and roomInfoString are not compared, so two notices with the same time and
			// sender match even when their messages differ.
			return temp.time == this.time && temp.userPropId == userPropId
					&& TextUtils.equals(temp.sNickname, this.sNickname)
					&& TextUtils.equals(temp.sendTo, this.sendTo)
					&& TextUtils.equals(temp.dNickname, this.dNickname)
					&& temp.count == this.count
					&& TextUtils.equals(temp.unit, this.unit)
					&& TextUtils.equals(temp.giftName, this.giftName)
					&& TextUtils.equals(temp.androidSmallIcon, this.androidSmallIcon);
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
	 * Same steps as prepareGlBuffers; draw calls it whenever textureHandle is 0.
	 */
	protected final void reLoadTexture() {
		if (textureHandle == 0)
			if (itemBitmap == null || itemBitmap.isRecycled()) {
				prepareHornSrc();
			}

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
