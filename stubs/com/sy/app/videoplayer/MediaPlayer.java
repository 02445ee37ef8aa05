// Stand-in for the live player's MediaPlayer (com.sy.app.videoplayer): plays nothing; keeps the stream address it was given, whether its sound plays and whether it is closed
package com.sy.app.videoplayer;

public class MediaPlayer {
	private final String address;
	private boolean audio, paused, closed;

	public MediaPlayer(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	/** Sound plays when it is on and the player is neither paused nor closed. */
	public boolean isAudioPlaying() {
		return audio && !paused && !closed;
	}

	/** Ends the stream; the player is not used again. */
	public void close() {
		closed = true;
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
