/*
 * Turns push broadcasts into status-bar notifications and records the push client id. onReceive
 * reads the integer "action" from the intent extras. For a message payload it acknowledges the
 * message to PushManager, parses the JSON into an ESNotification and, unless its type is "meet",
 * posts a notification that opens TransActivity. For a client id it stores the id in AppSettings
 * and calls CommonUtils.bindGexinRequest. Sound and vibration come from initVoiceVibrate, based on
 * the ringer mode and the user's AppSettings switches.
 */
package com.daltanix.app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.objects.ESNotification;
import com.daltanix.app.utils.CommonUtils;

import java.io.File;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	static final String action_boot = "android.intent.action.BOOT_COMPLETED";

	private String[] tag = new String[2];
	private NotificationManager notiMgr;
	private AudioManager audioMgr;
	/**
	 * Every message notification uses the tag "private" with this fixed id, so a new notification
	 * replaces the one still showing instead of stacking under it.
	 */
	private int notificationId;

	public GexinSdkMsgReceiver() {
		tag[0] = "activity";
		tag[1] = "private";
		notificationId = 2536;
	}

	/**
	 * Vibration depends only on the vibrate setting. Sound needs both the voice setting and
	 * isVoiced, and onReceive passes true only in normal ringer mode. In the pattern the first
	 * value is the delay before vibrating starts: 100 ms off, 250 on, 100 off, 500 on.
	 */
	private static void initVoiceVibrate(Notification notification, boolean isVoiced) {
		if (AppSettings.getInstance().isVibrateState()) {
			notification.vibrate = new long[] { 100, 250, 100, 500 };
		}
		if (AppSettings.getInstance().isVoiceState() && isVoiced) {
			notification.sound = Uri.fromFile(new File(StoragePaths.soundDir + "notification.aac"));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		PendingIntent contentIntent;
		notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Gexin push actions: 10001 message payload, 10002 client id, 10006 third-party feedback
		switch (data.getInt("action")) {
		case 10001:
			byte[] payload = data.getByteArray("payload");
			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String json = new String(payload);
				ESNotification message = new ESNotification();
				String taskid = data.getString("taskid");
				String messageid = data.getString("messageid");
				// The feedback is sent before parsing, so messages that show nothing, such as
				// "meet", are still acknowledged.
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				JsonResponseParser.parseNotification(message, json);

				if (!message.getType().equals("meet")) {
					Intent mIntent = new Intent(context, TransActivity.class);
					mIntent.putExtra("mesObject", message);
					// With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused
					// and its extras are overwritten, so tapping opens TransActivity with the most
					// recent ESNotification.
					contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = new Notification(R.drawable.app_new_icon, message.getTitle(), System.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(context, context.getString(R.string.app_name), message.getMsg(), contentIntent);
					// Silent and vibrate modes both give no sound, but vibration still follows the
					// setting. Any other mode adds neither sound nor vibration.
					switch (audioMgr.getRingerMode()) {
					case AudioManager.RINGER_MODE_SILENT:
						initVoiceVibrate(notification, false);
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						initVoiceVibrate(notification, false);
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						initVoiceVibrate(notification, true);
						break;
					}
					notiMgr.notify(tag[1], notificationId, notification);
				}
			}
			break;
		case 10002:
			String cid = data.getString("clientid");
			AppSettings.getInstance().setRoomTitle(cid);
			CommonUtils.bindGexinRequest(context);
			break;
		case 10006:
			data.getString("appid");
			data.getString("taskid");
			data.getString("actionid");
			data.getString("result");
			data.getLong("timestamp");
			break;
		default:
			break;
		}
	}
}
