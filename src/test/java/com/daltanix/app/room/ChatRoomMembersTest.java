package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.utils.ColorClickableSpan;

/** The member pages, a manager appointed, the member actions (silence, add friend) and the member popup of a name in the chat (kick). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMembersTest extends RoomTestBase {

	@Test
	public void managerSilencesAddsAndKicks() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		// Waits for both the adapter count and the laid-out children, because the row is taken
		// with getChildAt, which only sees views on screen.
		ListView members = members(room, R.id.room_tab_audience, 2);
		assertEquals("Bob", name(members, 1));
		// Bob's row opens its actions: silence him, then ask him to be a friend.
		View row = members.getChildAt(1);
		// The action buttons are looked up inside this same row view, so the click must go to that
		// row and not to a fresh adapter view.
		members.performItemClick(row, 1, 0);
		row.findViewById(R.id.silence_friend).performClick();
		waitFor(() -> bob.got(10010224) != null);
		assertEquals(BOB, bob.got(10010224).getLong("dUserId"));
		bob.send(MessageBuilder.CHAT, "content", "hi", "dUserId", 0, "chatType", 0);
		waitFor(() -> bob.got(20020133) != null);
		row.findViewById(R.id.add_friend).performClick();
		waitFor(() -> room.getString(R.string.es_addfriended).equals(toast()));
		assertTrue(server.state.friendAsks.get(BOB).contains(ALICE));

		// A name in the chat opens the member popup; its last item kicks Bob out for an hour.
		server.state.rooms.get(ROOM).silenced.clear();
		// Bob was silenced above; with the server's silenced set cleared, this line has to reach
		// the public chat.
		bob.send(MessageBuilder.CHAT, "content", "hello", "dUserId", 0, "chatType", 0);
		ListView pub = ChatRoomChatTest.chatList(room, 0);
		waitFor(() -> ChatRoomChatTest.last(pub) != null && "hello".equals(ChatRoomChatTest.last(pub).getContent()));
		// The last public row is Bob's "hello"; the first clickable span in its text is his name,
		// and clicking it opens the member popup.
		TextView line = (TextView) pub.getAdapter().getView(pub.getAdapter().getCount() - 1, null, pub).findViewById(R.id.tv_chatcontent);
		((Spanned) line.getText()).getSpans(0, line.length(), ColorClickableSpan.class)[0].onClick(line);
		idle();
		ListView menu = (ListView) room.getRoomPoper().getPopupWindow().getContentView().findViewById(R.id.chat_list);
		// Row 0 of the popup is the name. A row that isn't a TextView yields null, so the
		// assertion fails instead of throwing a cast error.
		assertEquals("Bob", menu.getAdapter().getView(0, null, menu) instanceof TextView ? ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString() : null);
		// Only the position matters to the click here, so no row view is passed.
		menu.performItemClick(null, 4, 0);
		waitFor(() -> bob.got(20020137) != null);
		// A second connection as Bob, made after the kick; the test passes only once the server
		// answers it.
		Peer again = peer(BOB, false);
		waitFor(() -> again.got(20020130) != null);
	}

	@Test
	public void guardAndManagerPages() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		assertEquals("Alice", name(members(room, R.id.room_tab_guard, 1), 0));
		ListView managers = members(room, R.id.room_administrators_layout, 1);
		assertEquals("Alice", name(managers, 0));
		// Bob is made a manager too: he joins the page after Alice, and the tab counts two.
		server.state.rooms.get(ROOM).managers.add(BOB);
		// managerIndex 1 puts Bob after Alice (index 0). managerNum 2 is what the tab label shows
		// as 房管(2).
		server.broadcast(ROOM, new JSONObject().put("MsgTag", 10010225).put("userInfo", server.state.userJson(server.state.users.get(BOB)))
				.put("managerIndex", 1).put("managerNum", 2));
		// name() reads laid-out children, so the wait covers the child count as well as the
		// adapter.
		waitFor(() -> managers.getAdapter().getCount() == 2 && managers.getChildCount() == 2);
		assertEquals("Bob", name(managers, 1));
		assertEquals("房管(2)", text(room, R.id.room_administrators_text));
	}

	@Test
	public void onlyManagersKick() throws Exception {
		login(BOB);
		peer(ALICE);
		ChatRoom room = enter();
		ListView members = members(room, R.id.room_tab_audience, 2);
		// Row 0 is Alice. Bob is no manager, so the kick is refused locally with a toast.
		View row = members.getChildAt(0);
		members.performItemClick(row, 0, 0);
		row.findViewById(R.id.kick_friend).performClick();
		waitFor(() -> "您没有权限".equals(toast()));
		// A newcomer who sorts last (Ivy, the lowest rich level) joins the open list.
		peer(20004);
		waitFor(() -> members.getAdapter().getCount() == 3);
		assertEquals("Ivy", ((TextView) members.getAdapter().getView(2, null, members).findViewById(R.id.name)).getText().toString());
	}

	/** The member page with this tab chosen, once it shows count rows. */
	static ListView members(ChatRoom room, int tab, int count) throws InterruptedException {
		// The viewer tab has to be chosen before its sub-tab, which is only clickable once the
		// member page shows.
		click(room, R.id.room_tab_viewer);
		room.findViewById(tab).performClick();
		ListView list = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count && list.getChildCount() == count);
		return list;
	}

	/**
	 * Only valid for rows on screen: getChildAt indexes the visible children, not adapter
	 * positions.
	 */
	static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
	}
}
