/*
 * Drives the settings, about, feedback, password, binding and logout screens with Robolectric,
 * tapping views and polling the main looper until a toast, view text or started activity shows the
 * outcome. Each flow is then checked against the server state it should leave for user 10001:
 * feedback rows, password hashes, bindings and tokens. QQ and Weibo sign-ins answer with what
 * qqIdentity or weiboIdentity set before the tap; with none set they behave as cancelled.
 */
package com.daltanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.UserLogin;

/** Settings, about, feedback, change password, bind/unbind QQ and Weibo, and logout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountTestBase {
	/**
	 * Pops the next started activity's class name, or null when none; each call consumes one
	 * intent, so checks do not see earlier ones.
	 */
	String nextActivity(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void settingsOpensItsScreensOnlyWhenLoggedInAndChecksForUpdates() throws Exception {
		ESSetting s = Robolectric.buildActivity(ESSetting.class).setup().get();
		assertEquals(str(R.string.es_login_register), text(s, R.id.logout_view));
		// Logged out, this row only toasts and starts nothing.
		click(s, R.string.more_count_bind);
		assertEquals(str(R.string.es_not_login_operate), toast());
		assertNull(nextActivity(s));
		// Logged out, the logout row opens the login screen.
		s.findViewById(R.id.logout_view).performClick();
		assertEquals(UserLogin.class.getName(), nextActivity(s));

		login();
		ESSetting s2 = Robolectric.buildActivity(ESSetting.class).setup().get();
		assertEquals(str(R.string.more_setting_logout), text(s2, R.id.logout_view));
		int[] rows = { R.string.more_count_bind, R.string.more_setting_feedback, R.string.more_setting_reset_pwd, R.string.more_setting_about };
		Class<?>[] screens = { ESBindAccount.class, ESFeedback.class, ESResetPwd.class, ESMoreAbout.class };
		// Each row must start its own screen, paired by index with screens.
		for (int i = 0; i < rows.length; i++) {
			click(s2, rows[i]);
			assertEquals(screens[i].getName(), nextActivity(s2));
		}
		click(s2, R.string.more_setting_check_version);
		// The update check answers asynchronously, so the toast is polled.
		waitFor(() -> str(R.string.tt_no_update).equals(toast()));
	}

	@Test
	public void aboutShowsVersionAndOpensWebsite() {
		ESMoreAbout a = Robolectric.buildActivity(ESMoreAbout.class).setup().get();
		assertEquals("版本：1.0", text(a, R.id.version_txt));
		click(a, R.string.more_setting_website);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(str(R.string.es_website_engshow), web.getDataString());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		login();
		ESFeedback f = Robolectric.buildActivity(ESFeedback.class).setup().get();
		// Empty text is refused with a toast and the screen stays open.
		f.findViewById(R.id.right_bt).performClick();
		assertEquals(str(R.string.es_null_feedback), toast());
		assertFalse(f.isFinishing());
		type(f, R.id.edittext, "直播很卡");
		f.findViewById(R.id.right_bt).performClick();
		waitFor(() -> str(R.string.es_freeback_succeed).equals(toast()));
		// The server must hold exactly the typed text as its first feedback.
		assertEquals("直播很卡", server.state.feedbacks.get(0).getString("content"));
	}

	@Test
	public void changePasswordChecksOldAndReplacesSavedPassword() throws Exception {
		login();
		ESResetPwd r = Robolectric.buildActivity(ESResetPwd.class).setup().get();
		type(r, R.id.edit_pwd, "newpass1");
		// Confirming without the old password is refused by a toast.
		click(r, R.string.es_dynamic_news_dialog_true);
		assertEquals(str(R.string.es_user_old_pwd_null), toast());
		type(r, R.id.old_pwd, "wrong");
		click(r, R.string.es_dynamic_news_dialog_true);
		waitFor(() -> str(R.string.es_err_old_pwd).equals(toast()));
		// The wrong old password left the stored hash unchanged.
		assertEquals(BackendState.md5("alice123"), server.state.users.get(10001L).password);
		type(r, R.id.old_pwd, "alice123");
		click(r, R.string.es_dynamic_news_dialog_true);
		waitFor(() -> r.isFinishing());
		assertEquals(str(R.string.reset_pwd_success), toast());
		assertEquals(BackendState.md5("newpass1"), server.state.users.get(10001L).password);
		// The new hash must reach both the server and the saved auto-login password.
		assertEquals(BackendState.md5("newpass1"),
				r.getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("psword", null));
	}

	ESBindAccount openBind() throws Exception {
		ESBindAccount b = Robolectric.buildActivity(ESBindAccount.class).setup().get();
		// qqBindTag leaves -1 once the bind infos have loaded.
		waitFor(() -> b.qqBindTag != -1);
		return b;
	}

	/**
	 * User 10001's binding of the given type, 1 after a QQ bind and 2 after a Weibo bind, or null.
	 */
	JSONObject binding(int type) throws Exception {
		for (JSONObject o : server.state.bindings) {
			if (o.getLong("userId") == 10001 && o.getInt("type") == type) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void rowTappedBeforeTheBindInfosArriveLoadsThem() throws Exception {
		login();
		// Only create runs here, unlike openBind; taps made before the infos arrive must load both
		// tags and add no binding.
		ESBindAccount b = Robolectric.buildActivity(ESBindAccount.class).create().get();
		b.findViewById(R.id.qq_bind_view).performClick();
		b.findViewById(R.id.weibo_bind_view).performClick();
		waitFor(() -> b.qqBindTag != -1 && b.weiboBindTag != -1);
		assertTrue(server.state.bindings.isEmpty());
	}

	@Test
	public void bindQqAndWeiboListThemAndUnbind() throws Exception {
		login();
		ESBindAccount b = openBind();
		String none = str(R.string.more_count_bind_account_none);
		assertEquals(none, text(b, R.id.qq_name));
		b.findViewById(R.id.qq_bind_view).performClick();// no identity set: the user cancelled
		// Runs the queued main-looper work so the cancelled sign-in has finished before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.state.bindings.isEmpty());

		qqIdentity("qq-open-1");
		b.findViewById(R.id.qq_bind_view).performClick();
		waitFor(() -> "QQ友".equals(text(b, R.id.qq_name)));
		assertEquals("qq-open-1", binding(1).getString("openId"));
		weiboIdentity("wb-7");
		b.findViewById(R.id.weibo_bind_view).performClick();
		waitFor(() -> "微博友".equals(text(b, R.id.weibo_name)));
		assertEquals("wb-7", binding(2).getString("openId"));

		// A new screen reads both bindings back from the server; tapping a bound row unbinds it.
		ESBindAccount b2 = openBind();
		assertEquals("QQ友", text(b2, R.id.qq_name));
		assertEquals("微博友", text(b2, R.id.weibo_name));
		b2.findViewById(R.id.qq_bind_view).performClick();
		waitFor(() -> none.equals(text(b2, R.id.qq_name)));
		b2.findViewById(R.id.weibo_bind_view).performClick();
		waitFor(() -> none.equals(text(b2, R.id.weibo_name)));
		assertTrue(server.state.bindings.isEmpty());
	}

	@Test
	public void bindRefusedWhenAccountTakenAndExpiredTokenRefreshed() throws Exception {
		// Another user already holds this openId, so binding it must fail and leave no QQ binding
		// for user 10001.
		server.state.bindings.add(new JSONObject().put("userId", 10002).put("type", 1).put("openId", "qq-open-2").put("nickname", "Bob"));
		login();
		ESBindAccount b = openBind();
		qqIdentity("qq-open-2");
		b.findViewById(R.id.qq_bind_view).performClick();
		waitFor(() -> str(R.string.es_qq_more_count_bind_failed_share).equals(toast()));
		assertNull(binding(1));

		// The app's token no longer matches the server's, so loading the bind screen raises the
		// invalid-token dialog; confirming it must fetch the new token and let loading finish.
		server.state.users.get(10001L).token = "expired";
		ESBindAccount b2 = Robolectric.buildActivity(ESBindAccount.class).setup().get();
		waitFor(() -> dialog() != null && dialog().isShowing());
		AlertDialog dlg = dialog();
		assertEquals(str(R.string.es_error_http_invalid_token), message(dlg));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> b2.qqBindTag != -1);
		assertEquals(server.state.users.get(10001L).token, AppSettings.getInstance().getMeInfo().getToken());
	}

	@Test
	public void logoutAsksThenLogsOut() throws Exception {
		login();
		ESSetting s = Robolectric.buildActivity(ESSetting.class).setup().get();
		s.findViewById(R.id.logout_view).performClick();
		AlertDialog dlg = dialog();
		// Logout asks first, and only the positive button goes on.
		assertEquals(str(R.string.es_user_quit_content), message(dlg));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.es_login_register).equals(text(s, R.id.logout_view)));
		assertFalse(AppSettings.getInstance().isLoggedIn());
		// The server token is cleared and the saved password blanked to an empty string, not
		// removed.
		assertNull(server.state.users.get(10001L).token);
		assertEquals("", s.getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("psword", null));
	}
}
