/*
 * Decodes a whole GIF from a stream into a list of full-size ARGB frame bitmaps, with a parallel
 * list of delays in milliseconds. read buffers every byte and parses the header and global color
 * table, then walks the blocks. A graphic control extension sets the delay, transparency and
 * disposal for the next image. Each image is LZW-decoded and drawn onto the shared canvas array,
 * from which a frame bitmap is made. Frames and delays exist only after read.
 */
package com.daltanix.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF解码：读出每一帧的图片和延迟（毫秒）
 */
public class TTGifDecoder {
	private byte[] data;
	private int pos;
	private int width, height;
	private int[] globalTable;
	private int[] image;
	private int delay, transIndex = -1, dispose;
	private final ArrayList frames = new ArrayList();
	private final ArrayList delays = new ArrayList();

	/**
	 * 读取整个GIF；出错时保留已解出的帧
	 */
	public int read(InputStream is) {
		// Returns 0 at the trailer or any unknown block, and 1 when the data is shorter than the
		// 13-byte header or lacks the GIF signature. Any exception, such as reading past the end,
		// returns 2, and frames added before the failure stay readable.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;)
				out.write(buf, 0, n);
			is.close();
			data = out.toByteArray();
			if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
				return 1;
			// Skips the 3-byte signature and the 3-byte version; width and height follow as
			// little-endian shorts.
			pos = 6;
			width = readShort();
			height = readShort();
			int packed = readByte();
			// Skips the background color index and the pixel aspect ratio byte.
			pos += 2;
			image = new int[width * height];
			if ((packed & 0x80) != 0)
				globalTable = readTable(2 << (packed & 7));
			while (pos < data.length) {
				int code = readByte();
				// Per the GIF format, 0x2C starts an image and 0x21 an extension; anything else,
				// including the trailer, ends the loop.
				if (code == 0x2C) {
					readImage();
				} else if (code == 0x21) {
					// A graphic control extension holds a size byte, flags (disposal in bits 2 to
					// 4, transparency in bit 0), a delay in hundredths of a second, an index and a
					// terminator. A delay of 5 becomes 50 ms.
					if (readByte() == 0xF9) {
						pos++;
						int flags = readByte();
						dispose = (flags >> 2) & 7;
						delay = readShort() * 10;
						int index = readByte();
						transIndex = (flags & 1) != 0 ? index : -1;
						pos++;
					} else {
						// Other extensions are skipped one sub-block at a time up to the
						// zero-length terminator.
						skipBlocks();
					}
				} else {
					break;
				}
			}
			return 0;
		} catch (Exception e) {
			return 2;
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int n) {
		return (Bitmap) frames.get(n);
	}

	public int getDelay(int n) {
		return ((Integer) delays.get(n)).intValue();
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readTable(int n) {
		int[] table = new int[256];
		for (int i = 0; i < n; i++)
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		return table;
	}

	private void skipBlocks() {
		for (int n; (n = readByte()) > 0;)
			pos += n;
	}

	private void readImage() {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = readByte();
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		boolean interlace = (packed & 0x40) != 0;
		int minCode = readByte();
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		for (int n; (n = readByte()) > 0; pos += n)
			blocks.write(data, pos, n);
		byte[] pixels = decodeLzw(blocks.toByteArray(), minCode, iw * ih);
		// Kept so that disposal 3 can restore the canvas to how it was before this frame.
		int[] before = image.clone();
		for (int row = 0; row < ih; row++) {
			int y = iy + (interlace ? interlacedRow(row, ih) : row);
			for (int x = 0; x < iw && y < height; x++) {
				int index = pixels[row * iw + x] & 0xff;
				// Transparent indices leave the earlier canvas pixel in place, and pixels beyond
				// the logical screen are dropped.
				if (index != transIndex && ix + x < width)
					image[y * width + ix + x] = table[index];
			}
		}
		frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
		delays.add(Integer.valueOf(delay));
		// 处置方式2：清除该区域；3：恢复到之前
		if (dispose == 2) {
			for (int y = iy; y < iy + ih && y < height; y++)
				for (int x = ix; x < ix + iw && x < width; x++)
					image[y * width + x] = 0;
		} else if (dispose == 3) {
			image = before;
		}
		// Control-extension settings cover one image only, so they are reset for the next.
		transIndex = -1;
		dispose = 0;
		delay = 0;
	}

	private static int interlacedRow(int row, int ih) {
		int[] starts = { 0, 4, 2, 1 }, steps = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			// A ceiling division giving this pass's row count. For ih = 10 the passes hold 2, 1, 2
			// and 5 rows, so stored row 3 maps to display row 2.
			int count = (ih - starts[pass] + steps[pass] - 1) / steps[pass];
			if (row < count)
				return starts[pass] + row * steps[pass];
			row -= count;
		}
		return row;
	}

	private static byte[] decodeLzw(byte[] in, int minCode, int size) {
		byte[] out = new byte[size];
		// With minCode 8, the clear code is 256, the end code is 257, the first free slot is 258,
		// and codes start 9 bits wide.
		int clear = 1 << minCode, codeSize = minCode + 1, next = clear + 2;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		int bits = 0, datum = 0, old = -1, first = 0, op = 0;
		// Stops once size indices are written, the input runs out, or the end code arrives; any
		// index left unwritten stays 0.
		for (int i = 0; op < size;) {
			if (bits < codeSize) {
				if (i >= in.length)
					break;
				// Codes are packed least significant bit first, so each new byte goes above the
				// bits already held.
				datum |= (in[i++] & 0xff) << bits;
				bits += 8;
				continue;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCode + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1)
				break;
			if (old == -1) {
				out[op++] = suffix[code];
				old = first = code;
				continue;
			}
			int in0 = code, sp = 0;
			// A code not yet in the table stands for the previous string plus that string's first
			// character.
			if (code >= next) {
				stack[sp++] = (byte) first;
				code = old;
			}
			// Walks the prefix chain down to a root code, pushing characters in reverse; the stack
			// is emptied into the output afterwards.
			while (code > clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = old;
				suffix[next++] = (byte) first;
				// The code width grows when the next slot needs one more bit, e.g. 9 to 10 bits at
				// 512. It stops at 12 bits, where the table is full at 4096.
				if (next == (1 << codeSize) && codeSize < 12)
					codeSize++;
			}
			old = in0;
			while (sp > 0 && op < size)
				out[op++] = stack[--sp];
		}
		return out;
	}
}
