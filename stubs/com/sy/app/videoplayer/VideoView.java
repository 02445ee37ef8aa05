// Stand-in for the live player's VideoView (com.sy.app.videoplayer): a plain surface that keeps its settings and plays no media
package com.sy.app.videoplayer;

import android.content.Context;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {
	private final int index;
	private final boolean autoPlay;
	private int mediaIndex;

	public VideoView(Context context, int index, boolean autoPlay) {
		super(context);
		this.index = index;
		this.autoPlay = autoPlay;
	}

	public void setMediaIndex(int mediaIndex) {
		this.mediaIndex = mediaIndex;
	}
}
