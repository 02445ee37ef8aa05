package com.daltanix.app.room;

import android.graphics.Bitmap;

/**
 * What an emoticon page (TTEmoAdapter) asks of its pager: page sizes, the emoticon kind, and where a
 * picked emoticon goes.
 */
interface TTEmtionImplement {

	void appendEmoToEditText(int emoPosition, Bitmap bitmap);

	/**
	 * Emoticon count on the given page, alongside the per-page maximum from getPageMax.
	 */
	int getCustomEmtionCountInPage(int indexPage);

	int getPageMax();

	int getType();
}
