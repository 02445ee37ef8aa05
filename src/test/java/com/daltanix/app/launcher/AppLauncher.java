/*
 * Runs the app from its launcher activity against a local BackendServer on port 18686 and prints
 * the visible texts of the screen it ends on. The launcher activity is found by querying the
 * package manager for the app's MAIN/LAUNCHER intent. Each started activity is built in turn, up
 * to five hops. The server is stopped in the finally block even when a hop throws.
 */
package com.daltanix.app.launcher;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanix.app.backend.BackendServer;

/**
 * The start: the back-end stand-in on this machine, then the manifest's launcher activity, following each screen that
 * the app starts, and the texts the last screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		BackendServer server = BackendServer.start(18686);
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first matching activity is taken as the entry point.
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			Intent next = main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
			Activity activity = null;
			// Follows started activities until none is started or five have been built, so a
			// screen that keeps redirecting cannot loop forever.
			for (int hop = 0; next != null && hop < 5; hop++) {
				System.out.println("== " + next.getComponent().getClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				// 40 rounds of 100 ms looper time plus 20 ms of real sleep give each screen 4 s of
				// simulated time and about 0.8 s of wall time for its requests.
				for (int i = 0; i < 40; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(20);
				}
				// Null here ends the loop, and activity keeps the last screen built.
				next = shadowOf(activity).getNextStartedActivity();
			}
			print(activity.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first, indenting two spaces per level. A view that is not VISIBLE
	 * is skipped together with its whole subtree, and only TextViews with non-empty text are
	 * printed.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + " text=\"" + ((TextView) v).getText() + "\"");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
