package com.daltanix.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.RoomImplement;

/**
 * 表情代码与图片: the codes, in the order of R.array.emoOriginal / emoRepresent and of the
 * emoticon grid images in assets sy/emo, then the guard emoticons of R.array.tt_guard_emtion, each
 * with its drawable.
 */
public final class SmileUtils {
	/**
	 * CODES[i] is drawn as IMAGES[i], so both arrays must keep the same length and order.
	 */
	private static final String[] CODES = { "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[再见]", "[爱心]",
			"[守护之心]", "[守护之星]", "[守护皇冠]" };
	private static final int[] IMAGES = { R.drawable.es_smile_1, R.drawable.es_smile_2, R.drawable.es_smile_3,
			R.drawable.es_smile_4, R.drawable.es_smile_5, R.drawable.es_smile_6, R.drawable.es_smile_7,
			R.drawable.es_smile_8, R.drawable.tt_guard_emo_1, R.drawable.tt_guard_emo_2, R.drawable.tt_guard_emo_3 };

	/** The drawable of an emoticon code, or -1 when the text is no known code. */
	public static int getDrawable(String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				return IMAGES[i];
			}
		}
		return -1;
	}

	/** Text length with each emoticon code counted as one character. */
	public static int calculateLength(String text) {
		int length = text.length();
		for (String code : CODES) {
			// The search resumes after each match, so matches never overlap; "a[微笑]b" is 6
			// characters and counts as 3.
			for (int i = text.indexOf(code); i >= 0; i = text.indexOf(code, i + code.length())) {
				length -= code.length() - 1;
			}
		}
		return length;
	}

	/** Draws every emoticon code in the text as its image, 24dp high. */
	public static void addSmiles(Context context, Spannable spannable) {
		addSmiles(context, spannable, 24);
	}

	/** As addSmiles, 16dp high. */
	public static void addSamllSmiles(Context context, Spannable spannable) {
		addSmiles(context, spannable, 16);
	}

	/** Chat messages: the same images as addSmiles (none of them animated). */
	public static void addGifSmiles(TextView textView, Spannable spannable, Context context, RoomImplement roomImplement) {
		addSmiles(context, spannable, 24);
	}

	private static void addSmiles(Context context, Spannable spannable, int sizeDp) {
		String text = spannable.toString();
		// Dp to pixels: 24dp at density 2.0 gives a 48 px square.
		int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
		for (int c = 0; c < CODES.length; c++) {
			for (int i = text.indexOf(CODES[c]); i >= 0; i = text.indexOf(CODES[c], i + CODES[c].length())) {
				Drawable drawable = context.getResources().getDrawable(IMAGES[c]);
				drawable.setBounds(0, 0, size, size);
				// Spans leave the text unchanged, so indices found in the string copy stay valid;
				// ALIGN_BOTTOM sits the image on the line's bottom.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + CODES[c].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
