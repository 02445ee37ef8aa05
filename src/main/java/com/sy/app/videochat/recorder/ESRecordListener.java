/*
 * Defines the frame-type codes and the two callbacks used when an encoder finishes a frame. The
 * record-service variant also carries that type code.
 */
package com.sy.app.videochat.recorder;

public class ESRecordListener {
	
	public static final int VIDEO_RECORD = 1;
	public static final int AUDIO_RECORD = 2;

	/**
	 * 录制服务中，MediaCodec编码完一帧后的回调
	 */
	public interface OnRecordServiceListener {
		void onRecord();
		void onEncodeFinished(int recordType, byte[] data, int pts);
	}
	
	/**
	 * MediaCodec编码完一帧后的回调
	 */
	public interface OnEncoderListener {
		void onEncodeFinished(byte[] data, int pts);
	}
	
}
