package com.daltanix.app.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric (its Android host here): runs {@link AppLauncher#launch()} through JUnit.
 */
public class RoboMain {

	public static void main(String[] args) {
		// Set before JUnit starts, so it is in place when Robolectric sets up its environment.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit status 0 only when the test passed, 1 otherwise.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
