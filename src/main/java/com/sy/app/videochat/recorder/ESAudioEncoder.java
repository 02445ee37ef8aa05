package com.sy.app.videochat.recorder;

/**
 * Takes the microphone's PCM (ESAudioRecordService); FFAudioEncoder hands it to the native encoder.
 */
public abstract class ESAudioEncoder {

	public abstract boolean setupCodec(ESAudioQuality quality);

	public abstract void start();

	public abstract void stop();

	/**
	 * Only the first length bytes are valid; the caller reuses the array for the next read.
	 */
	public abstract void putData(byte[] data, int length);
}
