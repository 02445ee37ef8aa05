/*
 * Drives a ChatRoom under Robolectric against the test server from RoomTestBase and checks the
 * notices a room shows and sends. Users log in, enter the room and act through the helpers at the
 * end (openEmoticons, speak, confirm), while Peer sessions and server.broadcast play the other
 * side. Each test then compares the frames a peer got, the marquee's last item, the public chat's
 * last row, and the balances held by the app and by the server.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.room.gift.TTCActivityWinItem;
import com.daltanix.app.room.gift.TTReWardItem;
import com.daltanix.app.room.gift.TTXCMVGiftItem;
import com.daltanix.app.room.message.TTRewardSomeoneMessage;
import com.daltanix.app.room.message.TTXCMVPrizeMessage;

/** Emoticons, the paid fly-screen and horn notices shown in the marquee, the XCMV game's reward and prize, and activity wins. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomNoticeTest extends RoomTestBase {

	@Test
	public void emoticonsAndGuardEmoticons() throws Exception {
		// Alice picks once from each emoticon page, so both picks add up in the edit box, and the
		// colours of both pages go into one set.
		login(ALICE);
		ChatRoom room = enter();
		EditText edit = openEmoticons(room);
		Set<Integer> colours = new HashSet<Integer>();
		colours(room, colours);
		pickEmoticon(room);
		assertEquals("[微笑]", edit.getText().toString());
		// Alice guards this room, so the guard page's emoticons are hers too.
		click(room, R.id.iv_expression_second);
		colours(room, colours);
		pickEmoticon(room);
		assertEquals("[微笑][守护之心]", edit.getText().toString());
		// The set spans both pages, so 11 means the two pages together draw 11 distinct top-left
		// pixels; a repeated colour would lower the count.
		assertEquals(11, colours.size());// each emoticon shows its own colour
	}

	@Test
	public void guardEmoticonsNeedAGuard() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		EditText edit = openEmoticons(room);
		click(room, R.id.iv_expression_second);
		pickEmoticon(room);
		// Without a guard the pick inserts nothing, so the box stays empty.
		assertEquals("", edit.getText().toString());
		// Bob is offered the guard instead.
		assertEquals(room.getString(R.string.tt_need_guard_right), message(dialog()));
	}

	@Test
	public void flyScreenAndHorn() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		View marquee = room.findViewById(R.id.room_marquee);
		speak(room, R.id.tt_fly_screen_layout, "飞屏来了");
		confirm(room.getString(R.string.tt_fly_screen_notice));
		// The fly-screen frame reaches Bob with tag 10010209 and chatType 3; waitFor is needed
		// because it arrives through the server, not at once.
		waitFor(() -> bob.got(10010209) != null);
		assertEquals(3, bob.got(10010209).getInt("chatType"));
		// The fly screen leaves 4850 in the app's own record; the horn below takes it to 4550, a
		// cost of 300.
		waitFor(() -> AppSettings.getInstance().getMeInfo().getMoney() == 4850);
		waitFor(() -> marquee.getVisibility() == View.VISIBLE);
		assertEquals("飞屏来了", ChatRoomChatTest.last(ChatRoomChatTest.chatList(room, 0)).getContent());

		speak(room, R.id.tt_anchor_horn_layout, "喇叭来了");
		confirm(room.getString(R.string.tt_horn_no_notice));
		waitFor(() -> bob.got(50010102) != null);
		assertEquals("喇叭来了", bob.got(50010102).getString("content"));
		waitFor(() -> AppSettings.getInstance().getMeInfo().getMoney() == 4550);
		assertEquals(4550, server.state.users.get(ALICE).money);
	}

	@Test
	public void xcmvRewardAndPrizeInChatAndMarquee() throws Exception {
		ChatRoom room = enter();
		ListView pub = ChatRoomChatTest.chatList(room, 0);
		// A tag 60010001 broadcast names the sender, the receiver and the sum; it must show up
		// both as a TTReWardItem in the marquee and as a TTRewardSomeoneMessage in the public
		// chat.
		server.broadcast(ROOM, new JSONObject().put("MsgTag", 60010001).put("userId", BOB).put("nickName", "Bob")
				.put("dUserId", ANCHOR).put("dNickname", "Mia").put("money", 300));
		waitFor(() -> lastMarquee(room) instanceof TTReWardItem);
		// The ids are cast to int because asList compares with equals and these fields hold
		// Integer values, while 800L below matches a long field; a Long never equals an Integer.
		assertEquals(Arrays.asList((int) BOB, "Bob", (int) ANCHOR, "Mia", 300),
				drawn(lastMarquee(room), "sUserId", "sUserName", "duserId", "dNickname", "money"));
		assertTrue(ChatRoomChatTest.last(pub) instanceof TTRewardSomeoneMessage);

		server.broadcast(ROOM, new JSONObject().put("MsgTag", 200200223).put("userId", ALICE).put("nickName", "Alice").put("money", 800));
		waitFor(() -> lastMarquee(room) instanceof TTXCMVGiftItem);
		assertEquals(Arrays.asList("Alice", 800L), drawn(lastMarquee(room), "nickName", "moneyCount"));
		assertTrue(ChatRoomChatTest.last(pub) instanceof TTXCMVPrizeMessage);
	}

	@Test
	public void activityWinInChatAndMarquee() throws Exception {
		ChatRoom room = enter();
		ListView pub = ChatRoomChatTest.chatList(room, 0);
		// The gift travels as a JSON string inside the frame, not as an object, and the user sits
		// in a nested userInfo object.
		server.broadcast(ROOM, new JSONObject().put("MsgTag", 10010232).put("time", 1700000000000L)
				.put("userInfo", new JSONObject().put("userId", BOB).put("nickname", "Bob")).put("roomId", ROOM).put("roomname", "Mia")
				.put("gift", new JSONObject().put("giftName", "玫瑰").put("catalogName", "情人节").toString()).put("count", 500));
		waitFor(() -> lastMarquee(room) instanceof TTCActivityWinItem);
		View row = pub.getAdapter().getView(pub.getAdapter().getCount() - 1, null, pub);
		// The chat row joins giftName and catalogName, so 玫瑰 and 情人节 read as 玫瑰情人节, followed by
		// the count 500.
		assertEquals("恭喜Bob在玫瑰情人节中获得500！", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// In the marquee the count is kept as the string "500", roomInfo is built from roomname
		// and roomId, and the time stays the long from the frame.
		assertEquals(Arrays.asList("Bob", (int) ROOM, "玫瑰情人节", "Mia在" + ROOM + "房间", "500", 1700000000000L),
				drawn(lastMarquee(room), "nickName", "roomId", "roomActivityString", "roomInfo", "content", "time"));
	}

	@Test
	public void hornNeedsTheMoney() throws Exception {
		// Bob's balance of 100 is below the 300 a horn costs, so the horn is refused with a top-up
		// dialog.
		login(BOB);
		Peer alice = peer(ALICE);
		ChatRoom room = enter();
		speak(room, R.id.tt_anchor_horn_layout, "喇叭");
		confirm(room.getString(R.string.tt_horn_no_notice));
		assertEquals(room.getString(R.string.es_fill_first_no_money), message(dialog()));
		// The absence of a frame cannot be waited for, so a fixed 300 ms pause gives a stray horn
		// time to arrive before the check.
		Thread.sleep(300);
		assertNull(alice.got(50010102));
		assertEquals(100, server.state.users.get(BOB).money);
	}

	static EditText openEmoticons(ChatRoom room) throws InterruptedException {
		click(room, R.id.room_chat_btn);
		click(room, R.id.emotion_btn);
		waitFor(() -> room.findViewById(R.id.tt_room_bottom_viewPager).getVisibility() == View.VISIBLE);
		return (EditText) room.findViewById(R.id.chat_edit);
	}

	/** The emoticon page shown. */
	static GridView shownGrid(ChatRoom room) {
		// The loop keeps the last visible child, because the pager also holds neighbouring pages;
		// it returns null if no child is visible.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) room.findViewById(R.id.scroller);
		GridView grid = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			grid = pager.getChildAt(i).getVisibility() == View.VISIBLE ? (GridView) pager.getChildAt(i) : grid;
		}
		return grid;
	}

	/** Adds the colour of each emoticon the page shown draws. */
	static void colours(ChatRoom room, Set<Integer> colours) {
		GridView grid = shownGrid(room);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh cell, so each index is read from its
			// own view; the drawable must be a BitmapDrawable or the cast throws.
			ImageView image = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tt_gridview_item_image);
			colours.add(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	/** Taps the first emoticon of the page shown. */
	static void pickEmoticon(ChatRoom room) {
		GridView grid = shownGrid(room);
		View cell = grid.getAdapter().getView(0, null, grid);
		// performClick returns true only when the cell has a click listener, so the assert also
		// checks that the cell can be tapped; idle then runs the work the click posted.
		assertTrue(cell.findViewById(R.id.tt_gride_layout).performClick());
		idle();
	}

	static void speak(ChatRoom room, int option, String text) {
		click(room, R.id.room_chat_btn);
		click(room, option);
		((EditText) room.findViewById(R.id.chat_edit)).setText(text);
		click(room, R.id.send_btn);
	}

	static void confirm(String expected) {
		assertEquals(expected, message(dialog()));
		// The message is checked before the positive button is pressed, so a wrong dialog fails
		// the test instead of being confirmed.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
