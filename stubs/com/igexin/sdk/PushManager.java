// Stand-in for the Getui push SDK's PushManager: no push service; messages reach the app only as the broadcast its manifest registers
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	/**
	 * Reports nothing, unlike Getui, which sends the feedback to its server.
	 */
	public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
	}
}
