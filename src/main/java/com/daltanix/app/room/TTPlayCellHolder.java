/*
 * Holds one playback slot: the user being shown, the views that display it, and a player that play
 * opens on mediaAddress. The player stays null except between play and a close. Pause, audio and
 * video calls are passed to the player only while it exists. stop and uninit both close the
 * player; uninit also empties the address, and destroy further drops the views.
 */
package com.daltanix.app.room;

import android.view.SurfaceView;

import com.daltanix.app.objects.TTUserInfo;
import com.sy.app.videoplayer.MediaPlayer;
import com.sy.app.videoplayer.VideoView;

/**
 * 全局播放单元：当前播放的用户、播放器和显示它的视频窗口
 */
public class TTPlayCellHolder {
	/** 用户id为-1表示空闲 */
	public TTUserInfo userInfo = new TTUserInfo();
	private VideoView videoView;
	private MediaPlayer mediaPlayer;
	/** 1：播放的不是直播流，进其他房间前要先注销 */
	private int videoType = 0;
	private SurfaceView surfaceView;
	private String mediaAddress = "";
	private boolean enableVideo = true;

	public TTPlayCellHolder() {
		userInfo.setUserId(-1);
	}

	public TTUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(TTUserInfo info) {
		userInfo = info;
	}

	public VideoView getVideoView() {
		return videoView;
	}

	public void setVideoView(VideoView view) {
		videoView = view;
		// A player that already exists is moved onto the new view straight away.
		if (mediaPlayer != null) {
			mediaPlayer.setVideoView(view);
		}
	}

	/** 没有在播放时为null */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public int getVideoType() {
		return videoType;
	}

	/** 停止播放，释放播放器 */
	public void stop() {
		closeMediaPlayer();
		// The address is kept, unlike uninit, so play can reopen the same stream.
		videoType = 0;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView view) {
		surfaceView = view;
	}

	public String getMediaAddress() {
		return mediaAddress;
	}

	public void setMediaAddress(String address) {
		mediaAddress = address;
	}

	public boolean getEnableVideo() {
		return enableVideo;
	}

	public void setEnableVideo(boolean enable) {
		enableVideo = enable;
	}

	/** 打开mediaAddress的流；me为true时是自己的采集，不放声音 */
	public void play(boolean me) {
		mediaPlayer = new MediaPlayer(mediaAddress);
		mediaPlayer.setVideoView(videoView);
		mediaPlayer.setAudio(!me);
		// Video comes on only if enableVideo allows it, and resumeVideo follows the same flag.
		mediaPlayer.setVideo(enableVideo);
	}

	public void closeMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.close();
		}
		mediaPlayer = null;
	}

	public void pause(boolean paused) {
		if (mediaPlayer != null) {
			mediaPlayer.setPaused(paused);
		}
	}

	public void stopAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.setAudio(false);
		}
	}

	public void resumeAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.setAudio(true);
		}
	}

	public void stopVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.setVideo(false);
		}
	}

	public void resumeVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.setVideo(enableVideo);
		}
	}

	/** 离开界面时暂停，回来时继续 */
	public void onPause() {
		pause(true);
	}

	public void onResume() {
		pause(false);
	}

	public void onStop() {
		// Only video is turned off; audio keeps playing.
		stopVideo();
	}

	/** 流结束：关闭播放器，清掉地址 */
	public void uninit() {
		closeMediaPlayer();
		mediaAddress = "";
	}

	public void destroy() {
		uninit();
		// The views are dropped only after the player has been closed.
		videoView = null;
		surfaceView = null;
	}
}
