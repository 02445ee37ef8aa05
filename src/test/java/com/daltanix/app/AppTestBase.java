package com.daltanix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.backend.BackendServer;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESMeInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.c;

/** The back-end stand-in around each test, the stand-ins' test answers reset after it; looper, login and screen helpers. */
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(18686);
	}

	@After
	public void stopServer() {
		server.stop();
		c.setTestResult(null);
		SsoHandler.setTestResult(null);
		StatusesAPI.setTestResult(null);
		com.alipay.d.setTestResult(false);
		com.alipay.i.setTestResult(null);
		com.d.a_2.setTestResult(-1);
		IWXAPI.setTestResult(false);
		c.shared = null;
		com.tencent.c.a_2.posted = null;
		StatusesAPI.posted = null;
	}

	/** Signs the seeded user in as a login would: the stand-in issues a token, the app holds the user's info and token. */
	protected BackendState.User login(long userId) throws Exception {
		BackendState.User u = server.state.users.get(userId);
		ESMeInfo me = AppSettings.getInstance().getMeInfo();
		me.setUserId(userId);
		me.setNickname(u.nickname);
		me.setMoney(u.money);
		me.setRichLevel(u.richLevel);
		me.setProps(server.state.userJson(u).getString("props"));
		me.setToken(server.state.issueToken(u));
		return u;
	}

	/** The account and password the app's auto-login reads, as a login saves them. */
	public static void saveAutoLogin(String account, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("autoLgion", 0).edit().putInt("loginType", -2).putString("username", account)
				.putString("psword", BackendState.md5(password)).commit();
	}

	/** What the QQ sign-in stand-in answers next. */
	public static void qqIdentity(String openId) throws Exception {
		c.setTestResult(new JSONObject().put("openid", openId).put("access_token", "t").put("expires_in", 7776000)
				.put("nickname", "QQ友").put("figureurl", "f").put("figureurl_qq_2", "http://img.example/q.png"));
	}

	/** What the Weibo sign-in stand-in answers next. */
	public static void weiboIdentity(String uid) {
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "t");
		values.putString("expires_in", "3600");
		values.putString("userName", "微博友");
		SsoHandler.setTestResult(values);
	}

	/** Runs the main looper (clock included) until done, at most 15 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Adds Mia's news "Old 0" .. "Old n-1", older than the seeded news. */
	protected void addOlderNews(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			server.state.news.add(new JSONObject().put("newsId", "old" + i).put("userId", 20001).put("nickname", "Mia")
					.put("newsType", 1).put("content", "Old " + i).put("publishedTime", 1600000000000L + i).put("commentCount", 0));
		}
	}

	/** Taps the footer of a pull-to-refresh list, which asks for the next page. */
	public static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** The next activity the app asked to start (waiting for it), or fails. */
	public static Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** The first shown TextView under root whose text is text, or null. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown view whose text is text, or its nearest parent that listens for clicks. */
	public static View cell(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	public static void click(View root, String text) {
		cell(root, text).performClick();
	}
}
