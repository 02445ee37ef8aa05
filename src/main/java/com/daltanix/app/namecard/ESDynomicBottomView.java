/*
 * Chat input bar shown below the comment list. The constructor finds its views inside bottomView,
 * wires the touch, text, emoji and send listeners, and makes the bar visible. Those listeners
 * reach back into its package-private fields. The send path calls the host through mUserDynamic.
 */
package com.daltanix.app.namecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.common.EmojiResources;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.utils.CommonUtils;

public class ESDynomicBottomView {
	
	TTUserDynamic mUserDynamic;
	EditText chatEditView;
	private View bottomView;
	ESDynomicEmoView emoView;
	ImageView editTextClose;
	Context mcontext;
	private View chat2bar;
	
	public ESDynomicBottomView(Context context,
            View bottomView)
	{
		this.mcontext = context;
		// The context must implement TTUserDynamic, or this cast throws ClassCastException.
		mUserDynamic = (TTUserDynamic) mcontext;
        this.bottomView = bottomView;
        chat2bar = this.bottomView.findViewById(R.id.chat_2bar);

        bottomView.setOnTouchListener(new ESDynomicBottomView$RoomBottomClick(this, this));
        
        emoView = (ESDynomicEmoView)bottomView.findViewById(R.id.emo_view);
        emoView.init(this);
        editTextClose = (ImageView)bottomView.findViewById(R.id.record_close);
        
        chatEditView = (EditText)bottomView.findViewById(R.id.chat_edit);
        chatEditView.setOnTouchListener(new ESDynomicBottomView$EditViewOnClick(this, this));
        chatEditView.addTextChangedListener(new ESDynomicBottomView$ESTextWatcher(this, this));

		bottomView.findViewById(R.id.emotion_btn).setOnClickListener(new ESDynomicBottomView$EmotionBtnOnClick(this, this));
        
       bottomView.setVisibility(View.VISIBLE);
       
       bottomView.findViewById(R.id.send_btn).setOnClickListener(new ESDynomicBottomView$1(this));
	}
	
	 public final void appendEmoToEditText(final int index)
     {
		 	
             // Inserts the emoji's text form at the cursor and covers it with an ImageSpan. The
             // bitmap is drawn in its place while the text stays in the Editable.
             final Editable editable = chatEditView.getEditableText();
             final int start = chatEditView.getSelectionStart();
             final String exp = EmojiResources.getRepresentEmoji(mcontext, index);
             final SpannableString spannableString = new SpannableString(exp);
             Bitmap script = emoView.getEmoBitmap(index);
             BitmapDrawable bitmapDrawable = new BitmapDrawable(script);
             ImageSpan imageSpan = new ImageSpan(bitmapDrawable, 0);
             // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not
             // join the emoji span.
             spannableString.setSpan(imageSpan, 0, spannableString.length(), 33);
             // The icon is 24 units scaled by StoragePaths.density. For example, a density of 2.0
             // gives 48 by 48 px.
             bitmapDrawable.setBounds(0, 0, (int)(24F * StoragePaths.density), (int)(24F * StoragePaths.density));             
             editable.insert(start, spannableString);
    }
	
	public final void destroy() {
		if(emoView != null){
			emoView.destroy();
		}
	}
	
	public final View getChatBar() {
		return chat2bar;
	}
	
    /**
     * 隐藏表情
     */
	public final boolean hideEmoView()
    {
        // Returns true only when the panel was showing and has now been hidden, so callers can
        // tell whether anything closed.
        boolean isEmoViewHide = false;
        if(emoView != null && emoView.isShown())
        {
            emoView.hide();
            isEmoViewHide = true;
        }
        return isEmoViewHide;
    }
	
    /**
     * 隐藏系统键盘
     */
	public final void hideSoftInput() {
		CommonUtils.hideSoftInput(mcontext, chatEditView);
	}
	
	/**
	 * The userInfo argument is not read. The bar is shown first so the field is visible when it
	 * takes focus and the keyboard is requested.
	 */
	public final void onChatTo(final ESAudienceInfo userInfo) {
		showHide(true);
		chatEditView.setFocusable(true);
        chatEditView.setFocusableInTouchMode(true);
        chatEditView.requestFocus();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        final InputMethodManager inputManager = (InputMethodManager)chatEditView.getContext().getSystemService("input_method");
        inputManager.showSoftInput(chatEditView, 0);
	}
	
	public final void showHide(boolean isShow) {
		// GONE removes the bar from layout rather than only hiding it.
		int visibility = isShow ? View.VISIBLE : View.GONE;
		bottomView.setVisibility(visibility);
	}
	
}
