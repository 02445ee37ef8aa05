package com.daltanix.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;

/** Helpers for the list on screen and the app's answer to an expired token. */
abstract class SocialTestBase extends AppTestBase {

	/** The pull-to-refresh list of the list fragment on screen, once it holds rows (row 1 is the first item). */
	static ListView list(Activity a) throws InterruptedException {
		// The adapter counts two rows beyond the items (2 + 2 for two news items), so more than 2
		// means at least one item.
		waitFor(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() > 2);
		return (ListView) a.findViewById(R.id.list_view);
	}

	/** The app's answer to CheckId 301005: the dialog asking to sign in again is showing. */
	static boolean tokenDialogShown() {
		AlertDialog d = dialog();
		// False while no dialog exists; only the invalid-token message counts.
		return d != null && d.isShowing() && str(R.string.es_error_http_invalid_token).equals(message(d));
	}

	static void click(ListView list, int position) {
		// No view is passed; the id equals the position.
		list.performItemClick(null, position, position);
	}
}
