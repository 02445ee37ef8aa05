package com.daltanix.app.namecard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanix.app.api.request.LoginRequest;
import com.daltanix.app.backend.BackendServer;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.UserInfoParser;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;

/** Starts the back-end stand-in around each test; login, looper and view helpers. */
abstract class NamecardTestBase {
	BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(18686);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in through the stand-in's Login route and keeps the me-info and auto-login data as UserLogin does. */
	static ESMeInfo login(String account, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginRequest request = new LoginRequest();
		request.setAccount(account);
		request.setPassword(CommonUtils.getMD5Str(password));
		request.setLoginType(-2);
		ESMeInfo me = new ESMeInfo();
		UserInfoParser.fillMeInfo(new JSONObject(MyHttpClient.executePost(app, request.getUrl(), request.getPostJson())), me);
		AppSettings.getInstance().setMeInfo(me);
		app.getSharedPreferences("autoLgion", 0).edit().putInt("loginType", -2).putString("username", account)
				.putString("psword", CommonUtils.getMD5Str(password)).commit();
		return me;
	}

	/** Runs the main looper (clock included) until done, at most 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Starts the activity the app asked for next (waiting for the request), checking its class. */
	static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the shown view whose text is text, or its nearest parent that listens for clicks. */
	static void click(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
