// Stand-in for the cocos2d-x Java layer's Cocos2dxGLSurfaceView (gift-player build): shows no frames; reports the gift's end after its play time
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/** How long one gift animation plays. */
	static final long PLAY_MS = 3000;

	private final Runnable playEnded = new Runnable() {
		@Override
		public void run() {
			Cocos2dxHelper.listener.giftPlayEnded();
		}
	};

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	/** Starts the gift; the view's queue holds the end until the view is shown. No GL thread is started. */
	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		postDelayed(playEnded, PLAY_MS);
	}

	public void stopPlayGift() {
		removeCallbacks(playEnded);
	}
}
