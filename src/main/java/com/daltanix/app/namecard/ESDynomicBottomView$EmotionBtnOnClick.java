/*
 * Toggles the emoji panel after hiding the keyboard: GONE becomes VISIBLE, and VISIBLE or
 * INVISIBLE becomes GONE. ESDynomicBottomView passes itself twice, so owner and roomBottom are the
 * same bar.
 */
package com.daltanix.app.namecard;

import android.view.View;

final class ESDynomicBottomView$EmotionBtnOnClick
implements android.view.View.OnClickListener
{
	ESDynomicBottomView roomBottom;
	final ESDynomicBottomView owner;

	public void onClick(final View v)
	{
	    owner.hideSoftInput();
	    final int vis = roomBottom.emoView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
	    roomBottom.emoView.setVisibility(vis);
	}
	
	ESDynomicBottomView$EmotionBtnOnClick(final ESDynomicBottomView owner, ESDynomicBottomView bottom)
    {
		this.owner = owner;
        roomBottom = bottom;
    }
}
