/*
 * Coordinates one recording session: it starts the shared native encoder with fixed settings, then
 * starts a video and an audio record service that feed it. pause, stop and restart all act on both
 * services together, and restart relies on the address and surface saved by the last startRecord.
 * The callback methods are empty, so the manager registers itself only to satisfy the audio
 * service.
 */
package com.sy.app.videochat.recorder;

import android.view.SurfaceHolder;

public class ESRecorderMgr implements ESRecordListener.OnRecordServiceListener {
	
	public static final String TAG = "ES.ESRecorderMgr";
	
	FFAVEncoder ffEncoder = null;
	
	ESVideoRecordService videoRecordService = null;
	ESAudioRecordService audioRecordService = null;
	
	SurfaceHolder surfaceHolder;
		
	ESVideoQuality videoQuality = ESVideoQuality.DEFAULT_VIDEO_QUALITY.clone();
	ESAudioQuality audioQuality = ESAudioQuality.DEFAULT_AUDIO_QUALITY.clone();
	
	String mediaAddress;
	
	boolean pause;

	@Override
	public void onEncodeFinished(int frameType, byte[] data, int pts) {
	}

	@Override
	public void onRecord() {
	}
	
	/**
	 * 开始录制
	 */
	public void startRecord(String address, SurfaceHolder surfaceholder) {
		mediaAddress = address;
		surfaceHolder = surfaceholder;

        try{
        	ffEncoder = FFAVEncoder.getInstance();
        	// Sets demuxType 1, 320x240 video at 10 fps, a 30000 video bitrate and a 192000 audio
        	// bitrate; FFAVEncoder adds a fixed 44100 sample rate.
        	ffEncoder.start(mediaAddress, 1, 320, 240, 10, 30 * 1000, 192 * 1000);
        }catch(Exception e){
        	
        }

		videoRecordService = new ESVideoRecordService();
		if(videoRecordService != null)
		{
			videoRecordService.startRecord(surfaceHolder, videoQuality);
		}
		
		audioRecordService = new ESAudioRecordService();
		if(audioRecordService != null)
		{
			// Only the audio service gets this manager as its listener; the video service is
			// started without one.
			audioRecordService.setRecordServiceListener(this);
			audioRecordService.startRecord(audioQuality);
		}
	}
	
	/**
	 * 暂停或继续录制
	 */
	public final void pause(boolean bpause) {
		pause = bpause;
		
		if(videoRecordService != null) videoRecordService.pause(bpause);
		if(audioRecordService != null) audioRecordService.pause(bpause);
	}
	
	/**
	 * 停止录制
	 */
	public final void stop() {
		if(videoRecordService != null) {
			videoRecordService.stop();
			videoRecordService = null;
		}

		if(audioRecordService != null) {
			audioRecordService.stop();
			audioRecordService = null;
		}
		
        // The encoder is stopped after both services that feed it.
        if(ffEncoder != null){
            ffEncoder.stop();
            ffEncoder = null;
        }
	}
	
	/**
	 * 重新开始录制
	 */
	public final void restart() {
		// Without a prior startRecord there is nothing to reuse, so restart does nothing.
		if( (mediaAddress != null) && (surfaceHolder != null) ) {
			stop();
			startRecord(mediaAddress, surfaceHolder);
			// The new services are paused again if the session was paused before the restart.
			if (pause) {
				pause(pause);
			}
		}
	}
	
	/**
	 * Only the two services are released here; ffEncoder is released by stop.
	 */
	public final void destroy() {
		if(videoRecordService != null) {
			videoRecordService.destroy();
			videoRecordService = null;
		}

		if(audioRecordService != null) {
			audioRecordService.destroy();
			audioRecordService = null;
		}
	}	
}
