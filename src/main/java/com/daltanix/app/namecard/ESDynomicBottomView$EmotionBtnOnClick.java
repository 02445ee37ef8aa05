package com.daltanix.app.namecard;

import android.view.View;

/**
 * Toggles the emoji panel after hiding the keyboard so both are not shown at once.
 */
final class ESDynomicBottomView$EmotionBtnOnClick
implements android.view.View.OnClickListener
{
	ESDynomicBottomView roomBottom;
	final ESDynomicBottomView owner;

	public void onClick(final View v)
	{
	    owner.hideSoftInput();
	    // 8 is View.GONE and 0 is View.VISIBLE.
	    final int vis = roomBottom.emoView.getVisibility() == 8 ? 0 : 8;
	    roomBottom.emoView.setVisibility(vis);
	}
	
	ESDynomicBottomView$EmotionBtnOnClick(final ESDynomicBottomView owner, ESDynomicBottomView bottom)
    {
		this.owner = owner;
        roomBottom = bottom;
    }
}
