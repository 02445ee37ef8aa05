/*
 * Sends push broadcasts to the app's own package and checks what the receiver does with each one.
 * A payload becomes a notification, and a tap on it goes through TransActivity to a screen chosen
 * by the payload's type. A meet payload shows nothing, and a client id is stored in the settings
 * and bound on the test server. push() idles the main looper after each broadcast, so
 * notifications and stored values can be checked as soon as it returns.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.common.AppSettings;
import com.daltanix.app.room.ChatRoom;

/** Push broadcasts: a payload becomes a notification, a tap on it is routed; the client id is stored and bound. */
@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest extends SocialTestBase {
	final Application app = RuntimeEnvironment.getApplication();

	void push(int action, String key, Object value) {
		// setPackage makes the broadcast explicit to the app under test. The action extra is 10001
		// alongside a payload and 10002 alongside a client id in these tests; these values are not
		// user ids.
		Intent push = new Intent("com.igexin.sdk.action.PUSH_MESSAGE").setPackage(app.getPackageName()).putExtra("action", action);
		// Payloads are sent as UTF-8 bytes and the client id as a String, so the type of the extra
		// follows the value's type. Any other value type throws ClassCastException here.
		push = value instanceof byte[] ? push.putExtra(key, (byte[]) value) : push.putExtra(key, (String) value);
		app.sendBroadcast(push.putExtra("taskid", "t1").putExtra("messageid", "m1"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Notification[] notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
	}

	/** The activity a tap on the notification opens, run, and the screen it routes to. */
	static Intent tap(Notification n) throws Exception {
		// The intent saved in the notification's PendingIntent is what a tap would start.
		Intent trans = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TransActivity.class.getName(), trans.getComponent().getClassName());
		// TransActivity must finish itself once set up. The screen it routed to is then the next
		// started activity.
		assertTrue(Robolectric.buildActivity(TransActivity.class, trans).setup().get().isFinishing());
		return nextStarted();
	}

	@Test
	public void friendPushOpensNewFriendsAndLivePushOpensTheRoom() throws Exception {
		push(10001, "payload", new JSONObject().put("type", "addfriend").put("title", "新朋友").put("msg", "Bob 想加你为好友")
				.put("roomInfo", new JSONObject().put("userId", 10002)).toString().getBytes("UTF-8"));
		assertEquals(1, notifications().length);
		assertEquals("新朋友", notifications()[0].tickerText.toString());
		Intent mine = tap(notifications()[0]);
		assertEquals(ESMineActivity.class.getName(), mine.getComponent().getClassName());
		assertTrue(mine.getBooleanExtra("showNewFriend", false));

		push(10001, "payload", new JSONObject().put("type", "showing").put("title", "开播了").put("msg", "Mia 正在直播")
				.put("roomInfo", new JSONObject().put("userId", 20001).put("roomId", 20001)).toString().getBytes("UTF-8"));
		// Index 0 is read again, so the live notification is expected at the head of the list
		// after the second push.
		Intent room = tap(notifications()[0]);
		assertEquals(ChatRoom.class.getName(), room.getComponent().getClassName());
	}

	@Test
	public void meetPushShowsNothing() throws Exception {
		push(10001, "payload", new JSONObject().put("type", "meet").put("title", "t").put("msg", "m").toString().getBytes("UTF-8"));
		// A meet payload must post no notification at all.
		assertEquals(0, notifications().length);
	}

	@Test
	public void clientIdIsStoredAndBound() throws Exception {
		login(10002);
		push(10002, "clientid", "cid-42");
		// The stored id is read back through getRoomTitle.
		assertEquals("cid-42", AppSettings.getInstance().getRoomTitle());
		// Binding happens asynchronously, so the server's record for user 10002 is polled.
		waitFor(() -> "cid-42".equals(server.state.users.get(10002L).clientId));
	}
}
