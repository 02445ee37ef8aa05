/*
 * Turns links in room message text into clickable spans that act inside the app instead of opening
 * a browser. parseUrl rebuilds the text with each URLSpan replaced by a MessageURLSpan over the
 * same range, and that span's onClick matches the link against four fixed addresses to start
 * recharge, registration or login.
 */
package com.daltanix.app.room.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.ESUserRegister;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.utils.CommonUtils;

public class UrlUtils {
    
	private static final String URL_BUYPROPFROMROOM = "http://www.chatroom.example/buyPropFromRoom";
	private static final String URL_LOGIN = "http://www.chatroom.example/loginFromRoom";
	private static final String URL_PAYFROMROOM = "http://www.chatroom.example/payFromRoom";
	private static final String URL_REGISTERFROMROOM = "http://www.chatroom.example/registerFromRoom";
	
	public static Spanned parseUrl(Context context, Spanned content) {
		URLSpan[] urlSpans = content.getSpans(0, content.length(), URLSpan.class);
    	SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
    	// Clearing removes every span, styling included, so only the links re-added below survive,
    	// at positions read from the original content; with no links the result is plain text.
    	sBuilder.clearSpans();
    	
    	for (URLSpan urlSpan : urlSpans) {
    		MessageURLSpan span = new MessageURLSpan(context, urlSpan.getURL());
    		sBuilder.setSpan(span, content.getSpanStart(urlSpan), content.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	
    	return sBuilder;
	}

	public static class MessageURLSpan extends URLSpan {
	    
		public Context mContext;
		
		public MessageURLSpan(Context context, String url) {
			super(url);
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			// Matches are exact string comparisons; any other URL does nothing, because the
			// parent's default click behaviour is never called.
			if (getURL().equals(URL_PAYFROMROOM)) {
				CommonUtils.recharge(mContext);
			} else if (getURL().equals(URL_BUYPROPFROMROOM)) {
				// buying props from the room needs no action here
			} else if (getURL().equals(URL_REGISTERFROMROOM)) {
				
				Intent intent = new Intent();
				// The cast below requires mContext to be an Activity; request code 1 lets
				// onActivityResult tell registration apart from login, which uses 0.
				intent.setClass(mContext, ESUserRegister.class);
				((Activity) mContext).startActivityForResult(intent, 1);
			} else if (getURL().equals(URL_LOGIN)) {
				// Login opens only when the stored user id is 0; otherwise the click is ignored.
				if (AppSettings.getInstance().getMeInfo().getUserId() == 0) {
					Intent intent = new Intent();
					intent.setClass(mContext, UserLogin.class);
					((Activity) mContext).startActivityForResult(intent, 0);
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Keeps the link colour but drops the underline, without calling the parent method.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

}
