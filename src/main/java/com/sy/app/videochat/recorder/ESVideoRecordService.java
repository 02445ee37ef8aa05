package com.sy.app.videochat.recorder;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The camera's preview frames (NV21, shown on the holder) go to FFVideoEncoder while not paused.
 */
public class ESVideoRecordService implements Camera.PreviewCallback {
	private Camera camera;
	private ESVideoEncoder encoder;
	/**
	 * Set from the caller's thread and read in onPreviewFrame; volatile makes a change visible
	 * there without a lock.
	 */
	private volatile boolean pause;

	public void startRecord(SurfaceHolder holder, ESVideoQuality quality) {
		// The encoder is set up and started before the camera opens, so it exists for the first
		// frame; a camera failure leaves it running.
		encoder = new FFVideoEncoder();
		encoder.setupCodec(quality);
		encoder.start(true);
		try {
			camera = Camera.open();
			Camera.Parameters params = camera.getParameters();
			params.setPreviewSize(quality.width, quality.height);
			params.setPreviewFrameRate(quality.frameRate);
			params.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(params);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// No camera, or another app holds it: only the sound goes out.
			destroy();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!pause) {
			encoder.putData(data, data.length);
		}
	}

	public void pause(boolean pause) {
		this.pause = pause;
	}

	public void stop() {
		// The camera goes first, so no frame is put into an encoder that has stopped.
		destroy();
		encoder.stop();
	}

	/** Lets the camera go; the encoder is left as it is. */
	public void destroy() {
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
