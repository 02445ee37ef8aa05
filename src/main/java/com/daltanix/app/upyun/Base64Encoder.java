/*
 * Encodes bytes as standard Base64 text using the alphabet built once in the static block, with
 * '=' padding and no line breaks.
 */
package com.daltanix.app.upyun;

public class Base64Encoder {

	private static final byte[] decodeTable;
	private static final char[] alphabet;
	private static final String lineSeparator;

	static {
		lineSeparator = System.getProperty("line.separator");

		alphabet = new char[64];
		char i = 0;
		for (char c = 'A'; c <= 'Z';)
			alphabet[i++] = c++;
		for (char c = 'a'; c <= 'z';)
			alphabet[i++] = c++;
		for (char c = '0'; c <= '9';)
			alphabet[i++] = c++;

		alphabet[i++] = '+';
		alphabet[i++] = '/';

		decodeTable = new byte[128];
		for (int j = 0; j < decodeTable.length; j++)
			decodeTable[j] = -1;
		for (int j = 0; j < 64; j++)
			decodeTable[alphabet[j]] = (byte) j;
	}

	public static String encodeString(String s) {
		// String bytes come from the platform default charset.
		return new String(encode(s.getBytes()));
	}

	public static char[] encode(byte[] buf) {
		return encode(buf, 0, buf.length);
	}

	public static char[] encode(byte[] buf, int offset, int len) {
		// This is the number of real Base64 characters; positions at or past it become '='. For
		// len 4: (16+2)/3 = 6, the array holds ((4+2)/3)*4 = 8 chars, and the last two are '='.
		int resultLength = (len * 4 + 2) / 3;

		char[] result = new char[((len + 2) / 3) * 4];
		int end = offset + len;

		int i = offset;
		int j = 0;
		while (i < end) {
			int b1 = buf[i++] & 0xff;
			// Missing trailing bytes count as zero so the last group still yields four 6-bit
			// values.
			int b2 = (i < end) ? buf[i++] & 0xff : 0;
			int b3 = (i < end) ? buf[i++] & 0xff : 0;

			int c1 = b1 >>> 2;
			int c2 = (b1 & 0x3) << 4 | b2 >>> 4;
			int c3 = (b2 & 0xf) << 2 | b3 >>> 6;
			int c4 = b3 & 0x3f;

			result[j++] = alphabet[c1];
			result[j++] = alphabet[c2];
			// Only the third and fourth characters of a group can fall into padding; the first two
			// always carry data bits.
			result[j] = (j < resultLength) ? alphabet[c3] : '=';
			j++;
			result[j] = (j < resultLength) ? alphabet[c4] : '=';
			j++;
		}
		return result;
	}

}
