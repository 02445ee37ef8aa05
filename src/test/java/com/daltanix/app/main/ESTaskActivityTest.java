/*
 * Drives the new-user task screen under Robolectric against the test server. tasks() waits for the
 * five task rows. row() finds a row by task id, clicks it and inflates its view, and status()
 * reads a row's status back from the adapter. Each test logs in user 10001, builds the activity,
 * then acts through these helpers and checks both the screen and server.state, so row() and
 * status() must come after tasks() has seen a loaded adapter.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/** New-user tasks: the list, claiming a reward, the nickname task, the follow and recharge tasks. */
@RunWith(RobolectricTestRunner.class)
public class ESTaskActivityTest extends SocialTestBase {

	static ListView tasks(ESTaskActivity a) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.task_list);
		// The adapter fills asynchronously. Waiting for exactly five rows keeps the helpers from
		// reading a half-loaded list, and a list of any other size never satisfies this wait.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		return list;
	}

	static View row(ListView list, int taskId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ESTaskActivity.ESTaskAdapter) list.getAdapter()).getTaskInfo(i).getTaskId() == taskId) {
				// The click comes before the view is built, so whatever the task's item click
				// opens (a dialog, a popup or an activity) is already pending when the row
				// returns.
				list.performItemClick(null, i, i);
				// A fresh view is inflated with no convertView, so it reflects the adapter's
				// current task info rather than a recycled row.
				return list.getAdapter().getView(i, null, list);
			}
		}
		// Reached only when no row carries that task id.
		throw new AssertionError("no task " + taskId);
	}

	static int status(ESTaskActivity a, int index) {
		ListView list = (ListView) a.findViewById(R.id.task_list);
		return ((ESTaskActivity.ESTaskAdapter) list.getAdapter()).getTaskInfo(index).getStatus();
	}

	@Test
	public void claimRewardOfDoneTaskOnce() throws Exception {
		login(10001);
		ESTaskActivity a = Robolectric.buildActivity(ESTaskActivity.class).setup().get();
		TextView claim = (TextView) row(tasks(a), 100003).findViewById(R.id.task_get_money); // Alice follows two anchors
		assertEquals("领取", claim.getText().toString());
		claim.performClick();
		// The claim completes asynchronously. The wait assumes task 100003 sits at row index 1 and
		// that status 2 is the value after claiming.
		waitFor(() -> status(a, 1) == 2);
		assertEquals(5100, server.state.users.get(10001L).money);
		// The row is looked up and inflated again, so the label comes from the updated task info
		// and not from the view clicked above.
		assertEquals("已领取", ((TextView) row(tasks(a), 100003).findViewById(R.id.task_get_money)).getText().toString());
	}

	/** Types the nickname into the task's dialog and confirms it. */
	static void nickname(ESTaskActivity a, String name) throws InterruptedException {
		row(tasks(a), 100002);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.edit_nickname)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void nicknameTaskRefusesEmptyNameAsksForStaleTokenThenCompletes() throws Exception {
		login(10001);
		ESTaskActivity a = Robolectric.buildActivity(ESTaskActivity.class).setup().get();
		// A name of only spaces must end in the empty-name toast.
		nickname(a, "  ");
		waitFor(() -> "昵称不能为空".equals(toast()));

		String token = server.state.users.get(10001L).token;
		// Keeping the old token lets the test put it back below, so the third attempt succeeds
		// without a new login.
		server.state.issueToken(server.state.users.get(10001L)); // the app's token is now stale: 301005
		nickname(a, "Alicia");
		waitFor(() -> tokenDialogShown());
		// The stale-token reply must leave the server's nickname unchanged.
		assertEquals("Alice", server.state.users.get(10001L).nickname);

		server.state.users.get(10001L).token = token;
		nickname(a, "Alicia");
		// Row 0 is read as the nickname task, and status 1 is the value expected once the change
		// is accepted.
		waitFor(() -> status(a, 0) == 1);
		assertEquals("Alicia", server.state.users.get(10001L).nickname);
	}

	@Test
	public void followTaskOpensAnAnchorAndRechargeTaskOpensRecharge() throws Exception {
		login(10001);
		ESTaskActivity a = Robolectric.buildActivity(ESTaskActivity.class).setup().get();
		row(tasks(a), 100009);
		Intent card = nextStarted();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		assertEquals(100009, card.getIntExtra("taskId", 0));
		// The pattern accepts either id 20002 or id 20004 inside the serialized user info.
		assertTrue(card.getStringExtra("userInfo").matches(".*2000[24].*")); // one she does not follow yet

		row(tasks(a), 100007);
		Intent pay = nextStarted();
		assertEquals(ESRechargeMethods.class.getName(), pay.getComponent().getClassName());
		// The recharge screen must be started with the boolean extra task set to true.
		assertTrue(pay.getBooleanExtra("task", false));
	}

	@Test
	public void shareTaskSharesThroughWeiboAfterSigningIn() throws Exception {
		login(10001);
		ESTaskActivity a = Robolectric.buildActivity(ESTaskActivity.class).setup().get();
		row(tasks(a), 100008);
		// The share choices are in the latest popup window, which the row click on task 100008
		// opened.
		View weibo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weibo_share);
		weibo.performClick(); // not signed in to Weibo yet: asks to, and the stand-in reports a cancel
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's listener and the sign-in result run before the
		// next click.
		shadowOf(Looper.getMainLooper()).idle();
		weiboIdentity("w1");
		weibo.performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The canned reply for the status post must be in place before the click that posts.
		StatusesAPI.setTestResult("{\"id\":1}");
		weibo.performClick(); // signed in: the post goes to the stand-in
		waitFor(() -> str(R.string.es_room_share_success).equals(toast()));
		// The post must start with the share hint followed by the share link for user 10001, and
		// the message argument prints the whole post on failure.
		assertTrue(StatusesAPI.posted,
				StatusesAPI.posted.startsWith(str(R.string.es_wibo_auto_share_hint_com) + "http://www.share.example/share/app.aspx?userId=10001&"));
	}
}
