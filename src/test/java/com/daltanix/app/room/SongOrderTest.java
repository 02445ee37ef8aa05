package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.room.gift.TTSongItem;

/** Ordering a song from the room: the anchor's songs, ordering one, the ordered songs, the anchor accepting it, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SongOrderTest extends RoomTestBase {

	/** The more page's 点歌, with the anchor's songs loaded. */
	private ESRoomSongActivity songScreen(ChatRoom room) throws Exception {
		click(room, R.id.room_tab_more);
		click(room, R.id.room_more_song);
		Intent intent = shadowOf(room).getNextStartedActivity();
		ESRoomSongActivity screen = Robolectric.buildActivity(ESRoomSongActivity.class, intent).setup().get();
		// The anchor's song list has two songs, loaded after the screen opens.
		waitFor(() -> list(screen, 0) != null && list(screen, 0).getAdapter() != null && list(screen, 0).getAdapter().getCount() == 2);
		return screen;
	}

	/** The list of page 0 (the songs, header 点歌) or page 1 (the ordered songs, header 状态), once the pager shows it. */
	private static ListView list(ESRoomSongActivity screen, int page) {
		// Pages are found by their header text, not by child index. The result is null until the
		// pager has built that page.
		String header = screen.getString(page == 0 ? R.string.es_song_operate : R.string.tt_status);
		for (int i = 0; i < screen.getViewPager().getChildCount(); i++) {
			View p = screen.getViewPager().getChildAt(i);
			if (header.equals(((TextView) p.findViewById(R.id.song_status)).getText().toString())) {
				return (ListView) p.findViewById(R.id.list_view);
			}
		}
		return null;
	}

	/** Orders the first song: its button, then the dialog's OK. */
	private static void order(ESRoomSongActivity screen) {
		ListView songs = list(screen, 0);
		assertTrue(songs.getAdapter().getView(0, null, songs).findViewById(R.id.song_operate).performClick());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void orderASong() throws Exception {
		login(ALICE);
		ChatRoom room = enter();
		ESRoomSongActivity screen = songScreen(room);
		assertEquals("Mia的点歌台", ((TextView) screen.findViewById(R.id.es_title_text)).getText().toString());
		order(screen);
		waitFor(() -> "《Moon River》点歌成功".equals(toast()));
		// The screen turns to the ordered songs: Alice's, waiting for the anchor.
		waitFor(() -> list(screen, 1).getAdapter() != null && list(screen, 1).getAdapter().getCount() == 1);
		ListView ordered = list(screen, 1);
		View row = ordered.getAdapter().getView(0, null, ordered);
		assertEquals("Alice", ((TextView) row.findViewById(R.id.live_song_order_nick)).getText().toString());
		assertEquals("正在接受…", ((TextView) row.findViewById(R.id.live_song_order_status)).getText().toString());
		// The song takes 500: 5000 − 500 = 4500.
		waitFor(() -> AppSettings.getInstance().getMeInfo().getMoney() == 4500);

		// Mia accepts it: the marquee says so, and the ordered songs show it accepted.
		JSONObject order = server.state.songOrders.get(0).put("status", 1);
		// MsgTag goes on a copy, so the stored order itself never carries it.
		server.broadcast(ROOM, new JSONObject(order.toString()).put("MsgTag", 10010214));
		waitFor(() -> "已接受".equals(((TextView) ordered.getAdapter().getView(0, null, ordered).findViewById(R.id.live_song_order_status)).getText().toString()));
		assertEquals(Arrays.asList("Alice", "Moon River", "Mia"), drawn(lastMarquee(room), "nickName", "giftName", "roomInfo"));
		assertTrue(lastMarquee(room) instanceof TTSongItem);
	}

	@Test
	public void refusals() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		ESRoomSongActivity screen = songScreen(room);
		// 100 coins do not pay a 500-coin song: the app offers to recharge.
		ListView songs = list(screen, 0);
		// The button is clicked without order(): with too little money the dialog is the recharge
		// offer, not an OK.
		assertTrue(songs.getAdapter().getView(0, null, songs).findViewById(R.id.song_operate).performClick());
		assertEquals("余额不足，请先充值", message(dialog()));
		// The app's balance is out of date: the server refuses.
		AppSettings.getInstance().getMeInfo().setMoney(1000);
		order(screen);
		waitFor(() -> "余额不足".equals(toast()));
		assertEquals(100, server.state.users.get(BOB).money);
	}
}
