package com.sy.app.videochat.recorder;

/**
 * Takes the camera's frames (ESVideoRecordService); FFVideoEncoder hands them to the native encoder.
 */
public abstract class ESVideoEncoder {

	/**
	 * Returns whether the codec was set up; ESVideoRecordService does not check it.
	 */
	public abstract boolean setupCodec(ESVideoQuality quality);

	public abstract void start(boolean bloop);

	public abstract void stop();

	/**
	 * length is the byte count of data to encode; ESVideoRecordService passes the whole frame
	 * array.
	 */
	public abstract void putData(byte[] data, int length);
}
