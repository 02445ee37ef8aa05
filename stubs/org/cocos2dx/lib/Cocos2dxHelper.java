// Stand-in for the cocos2d-x Java layer's Cocos2dxHelper (gift-player build): keeps the listener that hears a gift's end; loads no native code
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	static Cocos2dxHelperListener listener;

	public static void init(Context context, Cocos2dxHelperListener helperListener) {
		listener = helperListener;
	}

	public interface Cocos2dxHelperListener {
		void showDialog(String pTitle, String pMessage);

		void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);

		void runOnGLThread(Runnable runnable);

		void giftPlayEnded();
	}
}
