package com.daltanix.app.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendServer;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.UserLogin;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.tauth.c;

/** The stand-in around each test, the sign-in and share stand-ins' answers reset after it; helpers for the screens. */
public abstract class AccountTestBase {
	protected BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(18686);
	}

	@After
	public void tearDown() {
		server.stop();
		c.setTestResult(null);
		SsoHandler.setTestResult(null);
		StatusesAPI.setTestResult(null);
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the visible view showing the string resource. */
	public static void click(Activity a, int stringId) {
		ArrayList<View> views = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(views, str(stringId), View.FIND_VIEWS_WITH_TEXT);
		for (View v : views) {
			if (v.isShown()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no view shows " + str(stringId));
	}

	/** Logs alice in through the login screen. */
	public static void login() throws Exception {
		UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(a, R.id.edit_account, "alice");
		type(a, R.id.edit_pwd, "alice123");
		a.findViewById(R.id.login_btn).performClick();
		waitFor(() -> a.isFinishing() && AppSettings.getInstance().isLoggedIn());
	}
}
