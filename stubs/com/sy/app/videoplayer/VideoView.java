// Stand-in for the live player's VideoView (com.sy.app.videoplayer): a plain surface that plays no media
package com.sy.app.videoplayer;

import android.content.Context;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {
	public VideoView(Context context, int index, boolean autoPlay) {
		super(context);
	}

	public void setMediaIndex(int mediaIndex) {
	}
}
