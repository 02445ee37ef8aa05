// Stand-in for the live player's MediaPlayer (com.sy.app.videoplayer): plays nothing; keeps the stream address it was given and whether its sound plays
package com.sy.app.videoplayer;

public class MediaPlayer {
	private final String address;
	private boolean audio, paused;

	public MediaPlayer(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	/** Sound plays when it is on and the player is not paused. */
	public boolean isAudioPlaying() {
		return audio && !paused;
	}

	public void setAudio(boolean on) {
		audio = on;
	}

	public void setPaused(boolean pause) {
		paused = pause;
	}

	/** Shows no picture. */
	public void setVideo(boolean on) {
	}

	public void setVideoView(VideoView view) {
	}
}
