/*
 * Exercises the edit screen for the logged-in user's own card against the test server. open() logs
 * in as alice and waits for the card to load. enter() taps a row by its label and confirms the
 * text dialog, and each test then checks the value both on screen and in server.state. The tests
 * cover a round trip for nickname, gender, birthday and city, the refusal of banned-word and empty
 * names, and a retry after the token expires.
 */
package com.daltanix.app.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;

/** Editing my card: nickname, gender, birthday and city, each sent; the banned-word, empty-name and expired-token rules. */
@RunWith(RobolectricTestRunner.class)
public class TTEditMyNameCardTest extends NamecardTestBase {

	TTEditMyNameCard open() throws Exception {
		login("alice", "alice123");
		TTEditMyNameCard edit = Robolectric.buildActivity(TTEditMyNameCard.class).setup().get();
		// Waiting for this field to show its loaded value keeps later clicks from landing on a
		// card that is still loading.
		waitFor(() -> "玫瑰花束".equals(text(edit, R.id.es_name_card_encount_name)));
		return edit;
	}

	static void enter(TTEditMyNameCard edit, String row, String value) {
		// Rows are found by their visible text under the root view. A label that shows the current
		// value, such as the nickname Alice, must therefore be passed as that text.
		click(edit.findViewById(R.id.es_title_text).getRootView(), row);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.edit_nickname)).setText(value);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the button's listener runs from the looper
	}

	@Test
	public void editsEachFieldAndSendsIt() throws Exception {
		TTEditMyNameCard edit = open();
		BackendState.User alice = server.state.users.get(10001L);
		enter(edit, "昵称", "小爱");
		// Both the server record and the cached me-info must change, not only the screen.
		waitFor(() -> "小爱".equals(alice.nickname) && "小爱".equals(AppSettings.getInstance().getMeInfo().getNickname()));

		click(edit.findViewById(R.id.es_namecard_gender), "女");
		View sex = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		click(sex, "男");
		click(sex, "确定");
		// Picking 男 must be stored on the server as gender 1.
		waitFor(() -> alice.gender == 1);
		assertEquals("男", text(edit, R.id.es_namecard_gender));

		click(edit.findViewById(R.id.es_namecard_birthday), "1995-01-01");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the picker closed
		Calendar now = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1, and no zero padding is added, so
		// single-digit months and days appear as one digit.
		String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
		// Confirming the picker without changing it sends today's date, not the 1995-01-01 shown
		// before.
		waitFor(() -> today.equals(alice.birthday));

		click(edit.findViewById(R.id.es_name_card_city_name), text(edit, R.id.es_name_card_city_name));
		// The city row starts ESCitySetter for a result, and its intent is replayed into a
		// separately built activity.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		ESCitySetter cities = Robolectric.buildActivity(ESCitySetter.class, pick.intent).setup().get();
		ExpandableListView list = cities.getExpandableListView();
		list.expandGroup(2); // 广东: 广州, 深圳, 珠海
		waitFor(() -> list.getChildCount() > 5);
		// Position 4 counts the visible group rows above it, and the test expects it to land on 深圳
		// inside the expanded group.
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The picker's result is handed back to the edit screen by hand, because the two
		// activities were built separately.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		waitFor(() -> alice.city == 302);
		assertEquals("深圳", text(edit, R.id.es_name_card_city_name));
	}

	@Test
	public void refusesBannedWordAndEmptyName() throws Exception {
		TTEditMyNameCard edit = open();
		enter(edit, "Alice", "赌博达人");
		waitFor(() -> "昵称含有敏感词：赌博".equals(toast()));
		// The refused name must leave both the server record and the edit field on the old
		// nickname.
		assertEquals("Alice", server.state.users.get(10001L).nickname);
		assertEquals("Alice", text(edit, R.id.edit_nickname));

		enter(edit, "Alice", "  ");
		assertEquals("昵称不能为空", toast());
	}

	@Test
	public void expiredTokenLogsInAgainAndRetries() throws Exception {
		TTEditMyNameCard edit = open();
		server.state.issueToken(server.state.users.get(10001L)); // the app's token is no longer valid
		enter(edit, "签名", "今晚唱歌");
		waitFor(() -> text(edit, R.id.eidt_namecard_signature_text).isEmpty()); // 301005 puts the screen back
		// Confirming this dialog must lead to the new login and the resent signature checked
		// below.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "今晚唱歌".equals(server.state.users.get(10001L).signature));
		// The app must now hold the token that the server issued last.
		assertTrue(server.state.users.get(10001L).token.equals(AppSettings.getInstance().getToken()));
	}
}
