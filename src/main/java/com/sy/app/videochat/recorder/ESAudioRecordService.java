package com.sy.app.videochat.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone's 16-bit PCM, read on its own thread, goes to FFAudioEncoder; paused, it is not read; the listener
 * hears when recording starts and of each piece handed on (pts in ms from the start).
 */
public class ESAudioRecordService implements Runnable {
	private AudioRecord audioRecord;
	private ESAudioEncoder encoder;
	private ESRecordListener.OnRecordServiceListener listener;
	/**
	 * volatile: set from the caller's thread, read by the recording thread.
	 */
	private volatile boolean pause, running;
	private Thread thread;
	private int bufferSize;

	public void setRecordServiceListener(ESRecordListener.OnRecordServiceListener listener) {
		this.listener = listener;
	}

	public void startRecord(ESAudioQuality quality) {
		encoder = new FFAudioEncoder();
		encoder.setupCodec(quality);
		encoder.start();
		// Smallest buffer AudioRecord accepts; each read returns up to that many bytes.
		bufferSize = AudioRecord.getMinBufferSize(quality.sampleRate, quality.channelConfig,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, quality.sampleRate, quality.channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			// The microphone is taken or not allowed: only the picture goes out.
			destroy();
			return;
		}
		audioRecord.startRecording();
		// Set before the thread starts, or its loop would end at once.
		running = true;
		thread = new Thread(this, "ESAudioRecord");
		thread.start();
		if (listener != null) {
			listener.onRecord();
		}
	}

	@Override
	public void run() {
		byte[] buffer = new byte[bufferSize];
		// pts is wall-clock time from the thread's start, paused time included.
		long start = System.currentTimeMillis();
		while (running) {
			if (pause) {
				// Paused (the room in the background): the microphone is not read.
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			int n = audioRecord.read(buffer, 0, buffer.length);
			if (n > 0) {
				encoder.putData(buffer, n);
				if (listener != null) {
					// The listener gets the shared buffer, valid only during the call; the next
					// read overwrites it.
					listener.onEncodeFinished(ESRecordListener.AUDIO_RECORD, buffer, (int) (System.currentTimeMillis() - start));
				}
			}
		}
	}

	public void pause(boolean pause) {
		this.pause = pause;
	}

	public void stop() {
		// Microphone first: once the thread has joined, no putData runs while the encoder stops.
		destroy();
		encoder.stop();
	}

	/** Lets the microphone go; the encoder is left as it is. */
	public void destroy() {
		running = false;
		if (thread != null) {
			try {
				// Waits for the current read or sleep to finish and the loop to see running false.
				thread.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt flag for the caller.
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
		if (audioRecord != null) {
			// Stopped only while recording; released either way.
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;
		}
	}
}
