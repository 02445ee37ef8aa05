package com.daltanix.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.backend.BackendServer;

/** Starts the back-end stand-in around each test; helpers to run the main looper. */
abstract class UiTestBase {
	BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(18686);
	}

	@After
	public void stopServer() {
		server.stop();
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

	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}
}
