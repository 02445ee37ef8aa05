package com.sy.app.videochat.recorder;

import android.media.AudioFormat;

/**
 * What the microphone records and the audio encoder is set up with: 44100 Hz mono, 192 kbit/s by default.
 */
public class ESAudioQuality {

	public static final ESAudioQuality DEFAULT_AUDIO_QUALITY = new ESAudioQuality(44100, AudioFormat.CHANNEL_IN_MONO,
			192 * 1000);

	/**
	 * channelConfig is an AudioFormat CHANNEL_IN value; bitRate is in bits per second.
	 */
	public int sampleRate, channelConfig, bitRate;

	public ESAudioQuality(int sampleRate, int channelConfig, int bitRate) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.bitRate = bitRate;
	}

	/**
	 * Fields are public and mutable: copy a shared quality such as the default before changing it.
	 */
	@Override
	public ESAudioQuality clone() {
		return new ESAudioQuality(sampleRate, channelConfig, bitRate);
	}
}
