/*
 * Callbacks a marquee renderer gives its view when scrolling starts, ends or repeats.
 */
package com.daltanix.app.room.gift;

interface MarqueeViewImp {
	/**
	 * 滚动开始
	 * */
	public void onMarqueeStart();
	/**
	 * 滚动结束
	 * */
	public void onMarqueeEnd();

	/**
	 * 重复播放
	 * */
	public void onMarqueeRepeat(int dropRepeatcount);
}
