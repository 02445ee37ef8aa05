package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.fragment.TTGameFragment;
import com.daltanix.app.game.breakingegg.TTGameBreakingeggActivity;
import com.daltanix.app.objects.TTCatalogInfo;

/** The breaking-egg game from the game catalog: its room, a hammer, the prize in the game and in the chat. */
@RunWith(RobolectricTestRunner.class)
public class BreakingEggTest extends RoomTestBase {

	/** The game catalog's page, as the main screen shows it. */
	private FragmentActivity gamePage() {
		// A bare FragmentActivity hosts the catalog fragment. The pending transaction is run so
		// its views exist before lookup.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, TTGameFragment.newInstance(new TTCatalogInfo())).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** 砸金蛋 on the game page: the game room, entered. */
	private TTGameBreakingeggActivity openGame() throws Exception {
		FragmentActivity main = gamePage();
		// performClick returns true only when a click listener is set.
		assertTrue(main.findViewById(R.id.tt_game_egg_layout).performClick());
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Kept in the base class's controller field.
		controller = (org.robolectric.android.controller.ActivityController) Robolectric
				.buildActivity(TTGameBreakingeggActivity.class, intent).setup();
		TTGameBreakingeggActivity game = (TTGameBreakingeggActivity) controller.get();
		// Waits until the room server holds a session for the logged-in user. Only then do
		// broadcasts between players reach this room.
		waitFor(() -> server.sessions(ROOM).stream().anyMatch(s -> s.userId == AppSettings.getInstance().getUserId()));
		return game;
	}

	private static String lastChat(ChatRoom room) {
		ListView chat = room.getRoomPublicChatView().getListView();
		return ((TextView) chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat)
				.findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	@Test
	public void hammerBreaksTheEgg() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		TTGameBreakingeggActivity game = openGame();
		assertEquals("Mia", ((TextView) game.findViewById(R.id.room_owner_name)).getText().toString());
		// The 100-coin hammer: 2 Bells (50 each); the balance and the others' chats follow.
		assertTrue(game.findViewById(R.id.start).performClick());
		TextView result = (TextView) game.findViewById(R.id.tt_result);
		waitFor(() -> "恭喜您获得2个Bell".equals(result.getText().toString()));
		waitFor(() -> lastChat(game).contains("我 在 砸金蛋 中获得 2个Bell"));
		// 4900 is the balance after the 100-coin hammer.
		assertEquals(4900, server.state.users.get(ALICE).money);
		// Item 103 holds the 2 Bells won.
		assertEquals(2, (int) server.state.stores.get(ALICE).get(103));
		// Bob's socket gets Alice's result with her nickname.
		assertEquals("Alice", bob.got(10010230).getString("nickName"));

		// Another player's egg goes straight to the chat.
		bob.send(100004);
		waitFor(() -> lastChat(game).contains("Bob 在 砸金蛋 中获得 2个Bell"));
	}

	@Test
	public void lowBalanceAndGuest() throws Exception {
		login(BOB);
		TTGameBreakingeggActivity game = openGame();
		// Bob's 100 coins do not buy the 500-coin hammer.
		assertTrue(game.findViewById(R.id.tt_arrow_right).performClick());
		waitFor(() -> game.findViewById(R.id.start).isEnabled());
		assertTrue(game.findViewById(R.id.start).performClick());
		assertEquals("您的余额不足请充值", toast());
		// The refused hammer costs nothing.
		assertEquals(100, server.state.users.get(BOB).money);

		// A guest is asked to sign in first.
		AppSettings.getInstance().getMeInfo().setUserId(0);
		FragmentActivity main = gamePage();
		shadowOf(main).clearNextStartedActivities();// the task screen Bob's room login opened
		assertTrue(main.findViewById(R.id.tt_game_egg_layout).performClick());
		idle();
		android.widget.PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing() && pop.getContentView().findViewById(R.id.main_login_btn) != null);
		// Only the login pop shows, and no screen is started.
		assertTrue(shadowOf(main).peekNextStartedActivity() == null);
	}
}
