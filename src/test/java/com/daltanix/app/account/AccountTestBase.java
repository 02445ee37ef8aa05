package com.daltanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.UserLogin;

/** Helpers for the account screens: the login screen, a row by its text, the screen started next. */
public abstract class AccountTestBase extends AppTestBase {

	/** Types the account and password into a new login screen and taps login. */
	public static UserLogin login(String account, String password) {
		UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(a, R.id.edit_account, account);
		type(a, R.id.edit_pwd, password);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	/** Logs alice in through the login screen. */
	static void login() throws Exception {
		UserLogin a = login("alice", "alice123");
		// Waits for both the screen finishing and the settings reporting a logged-in user.
		waitFor(() -> a.isFinishing() && AppSettings.getInstance().isLoggedIn());
	}

	/** Clicks the shown view showing the string resource. */
	static void click(Activity a, int stringId) {
		// Searches the whole window, so a row is found by its text wherever it sits in the layout.
		click(a.getWindow().getDecorView(), str(stringId));
	}

	/** The activity the screen started next, checked against cls. */
	static Intent started(Activity a, Class<?> cls) {
		// Idles first so that starts posted to the looper get recorded. A null intent fails with
		// the expected class name shown.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}
}
