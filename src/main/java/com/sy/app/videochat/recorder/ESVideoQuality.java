package com.sy.app.videochat.recorder;

/**
 * What the camera records and the video encoder is set up with: 320x240 at 10 fps, 30 kbit/s by default.
 */
public class ESVideoQuality {

	public static final ESVideoQuality DEFAULT_VIDEO_QUALITY = new ESVideoQuality(320, 240, 10, 30 * 1000);

	/**
	 * The fields are public and mutable: clone DEFAULT_VIDEO_QUALITY before changing any of them.
	 */
	public int width, height, frameRate, bitRate;

	public ESVideoQuality(int width, int height, int frameRate, int bitRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.bitRate = bitRate;
	}

	@Override
	public ESVideoQuality clone() {
		return new ESVideoQuality(width, height, frameRate, bitRate);
	}
}
