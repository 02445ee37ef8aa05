/*
 * Turns renderer callbacks into the visibility of the owning MarqueeView: shown on start, hidden
 * on end, unchanged on repeat.
 */
package com.daltanix.app.room.gift;

import android.view.View;

final class MarqueeViewHandle implements MarqueeViewImp {

	MarqueeView marqueeView;
	
	MarqueeViewHandle(MarqueeView marqueeView){
		this.marqueeView = marqueeView;
	}
	@Override
	public final void onMarqueeEnd() {
		marqueeView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onMarqueeRepeat(int repeatCount) {
		
	}

	@Override
	public final void onMarqueeStart() {
		marqueeView.setVisibility(View.VISIBLE);
	}

}
