/*
 * Keeps the clear icon in step with the chat input: any text shows it, and empty text hides it.
 */
package com.daltanix.app.namecard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daltanix.app.R;

final class ESDynomicBottomView$ESTextWatcher implements TextWatcher
{
    /**
     * ESDynomicBottomView passes itself for both constructor arguments, so this equals owner.
     */
    ESDynomicBottomView roomBottom;

    final ESDynomicBottomView owner;

    /**
     * Each non-empty change installs a new clear listener and sets the icon's tag to a string
     * resource. Empty text makes the icon INVISIBLE rather than GONE, so its layout space is kept.
     */
    public void afterTextChanged(final Editable s)
    {

        if(s.length() > 0)
        {
            owner.editTextClose.setImageResource(R.drawable.es_room_clear);

           owner.editTextClose.setVisibility(View.VISIBLE);
           owner.editTextClose.setOnClickListener(new ESDynomicBottomView$ESTextWatcher$1(this));
           
          owner.editTextClose.setTag(owner.mcontext.getString(R.string.es_room_send_text));
        } else
        {
            owner.editTextClose.setVisibility(View.INVISIBLE);
        }
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
    }
    
    ESDynomicBottomView$ESTextWatcher(ESDynomicBottomView owner, final ESDynomicBottomView bottom) {
    	this.owner = owner;
        roomBottom = bottom;
    }
}
