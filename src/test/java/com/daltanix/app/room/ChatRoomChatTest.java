/*
 * Tests room chat in Robolectric with a second user connected as a Peer, which records socket
 * messages by type code and can send its own. A public line typed in the bottom bar must reach the
 * peer with its content and nickname and appear in the public list. A private line from the peer
 * must land only in the private list and light the private tab's dot until that tab opens. Guests
 * are sent to the login screen through the room popup, and the private checkbox depends on the
 * props stored in ESMeInfo.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.room.message.Message;

/** Public and private chat through the bottom bar and the room socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomChatTest extends RoomTestBase {

	@Test
	public void publicAndPrivateChat() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		click(room, R.id.room_chat_btn);
		assertEquals(View.VISIBLE, room.findViewById(R.id.room_bottom_layout).getVisibility());
		((EditText) room.findViewById(R.id.chat_edit)).setText("大家好");
		click(room, R.id.send_btn);
		// This polls the peer because the message arrives over the socket asynchronously.
		waitFor(() -> bob.got(10010209) != null);
		assertEquals("大家好", bob.got(10010209).getString("content"));
		assertEquals("Alice", bob.got(10010209).getString("sNickname"));
		ListView pub = chatList(room, 0);
		waitFor(() -> last(pub) != null && "大家好".equals(last(pub).getContent()));
		// Alice's line, with her guard badge: "<time><badge>Alice说：大家好".
		View line = pub.getAdapter().getView(pub.getAdapter().getCount() - 1, null, pub);
		// The check uses endsWith because the line starts with the time and badge before the name.
		assertTrue(((TextView) line.findViewById(R.id.tv_chatcontent)).getText().toString().endsWith("Alice" + room.getString(R.string.es_say) + "大家好"));

		// Addressed to Alice with chatType 2, this message is expected only in the private list.
		bob.send(MessageBuilder.CHAT, "content", "悄悄话", "dUserId", ALICE, "chatType", 2);
		ListView priv = chatList(room, 1);
		waitFor(() -> last(priv) != null && "悄悄话".equals(last(priv).getContent()));
		// The public list must still end with Alice's own line, showing that the private message
		// stayed out of it.
		assertEquals("大家好", last(pub).getContent());
		View dot = room.findViewById(R.id.room_tab_private_msg_dot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		click(room, R.id.room_tab_private);
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void guestSignsInFromTheRoomThenChats() throws Exception {
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		click(room, R.id.room_chat_btn);
		((EditText) room.findViewById(R.id.chat_edit)).setText("大家好");
		click(room, R.id.send_btn);
		// Sending as a guest opens the room popup, and its login button starts the login screen
		// for result.
		room.getRoomPoper().getPopupWindow().getContentView().findViewById(R.id.main_login_btn).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
		UserLogin login = Robolectric.buildActivity(UserLogin.class, asked.intent).setup().get();
		type(login, R.id.edit_account, "alice");
		type(login, R.id.edit_pwd, "alice123");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing());
		// The login's result code and intent are fed back to the room, as the system does once the
		// login finishes.
		shadowOf(room).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		((EditText) room.findViewById(R.id.chat_edit)).setText("大家好");
		click(room, R.id.send_btn);
		waitFor(() -> bob.got(10010209) != null);
		assertEquals("Alice", bob.got(10010209).getString("sNickname"));
	}

	@Test
	public void privateChatNeedsVipOrRichLevel() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		click(room, R.id.room_chat_btn);
		click(room, R.id.private_checkbox_layout);
		assertEquals(room.getString(R.string.es_private_chat_vip), toast());
		ESMeInfo me = AppSettings.getInstance().getMeInfo();
		// Bob first gets the VIP toast. Of the three props values, only the one containing propId
		// 1002 lets the checkbox through without it.
		for (String props : new String[] { null, "[{\"propId\":1002}]", "[]" }) { // none sent, a VIP, then the VIP ran out
			me.setProps(props);
			// The reset makes toast() report only this round's toast.
			ShadowToast.reset();
			click(room, R.id.private_checkbox_layout);
			assertEquals(props != null && props.contains("1002") ? null : room.getString(R.string.es_private_chat_vip), toast());
		}
	}

	@Test
	public void loggedOutUserIsOfferedTheLogin() throws Exception {
		ChatRoom room = enter();
		click(room, R.id.room_chat_btn);
		((EditText) room.findViewById(R.id.chat_edit)).setText("hi");
		click(room, R.id.send_btn);
		View login = room.getRoomPoper().getPopupWindow().getContentView();
		login.findViewById(R.id.main_login_btn).performClick();
		assertEquals("com.daltanix.app.loginregister.UserLogin",
				org.robolectric.Shadows.shadowOf(room).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The popup's implementation is cleared once the login is chosen.
		assertNull(room.getRoomPoper().getRoomPoperImp());
	}

	/** The chat list of the room's public (0) or private (1) page. */
	static ListView chatList(ChatRoom room, int page) {
		// Pages are found by view type rather than by child index, and null comes back when
		// neither kind is present.
		ViewGroup pager = (ViewGroup) room.findViewById(R.id.room_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (page == 0 ? v instanceof com.daltanix.app.room.view.RoomPublicChatView
					: v instanceof com.daltanix.app.room.view.RoomPrivateChatView) {
				// The chat list is taken as the first child of the page view.
				return (ListView) ((ViewGroup) v).getChildAt(0);
			}
		}
		return null;
	}

	static Message last(ListView list) {
		int n = list.getAdapter().getCount();
		// An empty adapter gives null, otherwise the newest item, cast to Message.
		return n == 0 ? null : (Message) list.getAdapter().getItem(n - 1);
	}
}
