/*
 * Public-field holder of a count, a resource path and an animation type, with two int constants.
 */
package com.daltanix.app.objects;

public class TTCarParam {
	public static final int ANIM_GIF = 1;
	public static final int TTC_ANIMATIONA = 2;
	public int num;
	public String resPath;
	/**
	 * Defaults to 0, which matches neither ANIM_GIF nor TTC_ANIMATIONA.
	 */
	public int animType;
}
