package com.daltanix.app.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendServer;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESMeInfo;

/** Starts the back-end stand-in around each test; helpers for the main looper, the login and the list on screen. */
abstract class SocialTestBase {
	BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(18686);
	}

	@After
	public void stopServer() {
		server.stop();
		AppSettings.getInstance().getMeInfo().setUserId(0);
	}

	/** Signs the seeded user in as a login would: the stand-in issues a token, the app holds id and token. */
	ESMeInfo login(long userId) {
		BackendState.User u = server.state.users.get(userId);
		ESMeInfo me = AppSettings.getInstance().getMeInfo();
		me.setUserId(userId);
		me.setNickname(u.nickname);
		me.setToken(server.state.issueToken(u));
		return me;
	}

	/** Runs the main looper (clock included) until done, at most 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The next activity the app asked to start (waiting for it), or fails. */
	static Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The pull-to-refresh list of the list fragment on screen, once it holds rows (row 1 is the first item). */
	static ListView list(Activity a) throws InterruptedException {
		waitFor(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() > 2);
		return (ListView) a.findViewById(R.id.list_view);
	}

	/** The app's answer to CheckId 301005: the dialog asking to sign in again is showing. */
	static boolean tokenDialogShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && RuntimeEnvironment.getApplication().getString(R.string.es_error_http_invalid_token)
				.equals(String.valueOf(shadowOf(d).getMessage()));
	}

	static void click(ListView list, int position) {
		list.performItemClick(null, position, position);
	}
}
