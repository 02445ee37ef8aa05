package com.daltanix.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span drawn in one colour without underline; a null listener makes it colour only.
 */
public class ColorClickableSpan extends ClickableSpan {

	public interface OnClickListener {
		void onClick(View widget);
	}

	private int color;
	private OnClickListener listener;

	public ColorClickableSpan(int color, OnClickListener listener) {
		this.color = color;
		this.listener = listener;
	}

	/**
	 * With no listener the click does nothing, so the span only colours its text.
	 */
	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(widget);
		}
	}

	/**
	 * Replaces the link colour and turns off the underline a ClickableSpan draws by default.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
