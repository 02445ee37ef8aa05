/*
 * Sends, grabs and lists red packets in a room against the test server. sendScreen opens
 * TTSendRedPacketActivity from the more page, send fills its two fields and submits, and popText
 * reads the pop the room shows for a packet. The tests check the app's and the server's balances,
 * the frames peers get, the texts in the pop and the chat, and the toasts.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.MessageBuilder;

/** Red packets in a room: sending one (and its rules), grabbing, the list of waiting packets and a packet's detail. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends RoomTestBase {

	/** The more page's 发红包 opens the send screen. */
	private TTSendRedPacketActivity sendScreen(ChatRoom room) {
		click(room, R.id.room_tab_more);
		click(room, R.id.room_more_send_red_packet);
		Intent intent = shadowOf(room).getNextStartedActivity();
		// The screen is built from the Intent the room started, because Robolectric records the
		// start instead of launching the activity.
		return Robolectric.buildActivity(TTSendRedPacketActivity.class, intent).setup().get();
	}

	private static void send(TTSendRedPacketActivity screen, String count, String total) {
		((EditText) screen.findViewById(R.id.edit_packet_count)).setText(count);
		((EditText) screen.findViewById(R.id.tt_packet_total_edit)).setText(total);
		// onSendPacketClick is called directly with a null view, and idle lets its checks and
		// toasts run.
		screen.onSendPacketClick(null);
		idle();
	}

	private static TextView popText(ChatRoom room, int id) {
		return (TextView) room.getRoomPoper().getRoomPoperImp().getView().findViewById(id);
	}

	@Test
	public void sendThenGrabUntilEmpty() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB), mia = peer(ANCHOR);
		ChatRoom room = enter();
		TTSendRedPacketActivity screen = sendScreen(room);
		// A preset: 100 coins in 3 packets.
		ListView presets = (ListView) screen.findViewById(R.id.tt_red_packet_list);
		((EditText) screen.findViewById(R.id.edit_packet_count)).setText("3");
		presets.performItemClick(presets.getAdapter().getView(0, null, presets), 0, 0);
		screen.onSendPacketClick(null);
		// The screen finishing marks a packet that was sent.
		waitFor(() -> screen.isFinishing());
		assertEquals(100, bob.got(MessageBuilder.RED_PACKET).getInt("money"));
		// That is 5000 less the packet's 100.
		waitFor(() -> AppSettings.getInstance().getMeInfo().getMoney() == 4900);

		// The room shows the packet: Alice grabs a third, the chats say so.
		int packetId = bob.got(MessageBuilder.RED_PACKET).getInt("packetId");
		assertTrue(popText(room, R.id.tt_qiang_red_packet).performClick());
		waitFor(() -> "恭喜您抢到33秀币".equals(popText(room, R.id.tt_notice_prize).getText().toString()));
		ListView chat = room.getRoomPublicChatView().getListView();
		String last = ((TextView) chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat)
				.findViewById(R.id.tv_chatcontent)).getText().toString();
		assertTrue(last, last.contains("拆我 的红包，获得 33秀币"));

		// The pop closed, grabbing again from the list of waiting packets: already got.
		room.getRoomPoper().getRoomPoperImp().getView().findViewById(R.id.tt_image_close).performClick();
		click(room, R.id.room_more_red_packets);
		View packets = room.findViewById(R.id.room_red_packet_layout);
		waitFor(() -> packets.findViewById(R.id.list_view) != null
				&& ((ListView) packets.findViewById(R.id.list_view)).getAdapter().getCount() > 2);
		ListView list = (ListView) packets.findViewById(R.id.list_view);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(row.findViewById(R.id.tt_get_red_packet).performClick());
		// A second grab by the same user is refused with a toast instead of a pop.
		waitFor(() -> "您已经领过该红包了".equals(toast()));

		// Bob and Mia take the rest (the last one what is left); then the packet is empty.
		bob.send(MessageBuilder.GRAB_RED_PACKET, "packetId", packetId);
		mia.send(MessageBuilder.GRAB_RED_PACKET, "packetId", packetId);
		// Mia sees three 200200225 frames, one for each grab by Alice, Bob and herself; the last
		// share is the remainder, 100 − 33 − 33 = 34.
		waitFor(() -> mia.frames.stream().filter(f -> f.optInt("MsgTag") == 200200225).count() == 3);
		assertEquals(34, mia.got(200200225).getInt("money"));
		Peer luna = peer(20002);
		luna.send(MessageBuilder.GRAB_RED_PACKET, "packetId", packetId);
		// A fourth grab from the emptied packet is answered with tag 200200227 instead.
		waitFor(() -> luna.got(200200227) != null);

		// The packet's detail (a row of the list) shows who got what.
		list.performItemClick(row, 1, 0);
		Intent intent = shadowOf(room).getNextStartedActivity();
		TTRedPacketDetailActivity detail = Robolectric.buildActivity(TTRedPacketDetailActivity.class, intent).setup().get();
		ListView winners = (ListView) detail.findViewById(R.id.tt_redpacket_user_list);
		waitFor(() -> winners.getAdapter() != null && winners.getAdapter().getCount() == 3);
		// The detail lists the three takers and the packet's full 100.
		assertEquals("100秀币", ((TextView) detail.findViewById(R.id.tt_red_packet_gold)).getText().toString());
	}

	@Test
	public void sendRulesAndRefusal() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		TTSendRedPacketActivity screen = sendScreen(room);
		// Each of these sends breaks one rule: fewer than 3 packets, a total below 100, or a total
		// (150) not above the count (200).
		send(screen, "2", "100");
		assertEquals("红包个数必须不少于3个", toast());
		send(screen, "3", "99");
		assertEquals("红包秀币必须不少于100秀币", toast());
		send(screen, "200", "150");
		assertEquals("秀币总数必须大于红包个数", toast());
		// Numbers too long for an int count as zero.
		send(screen, "30000000000", "100");
		assertEquals("红包个数必须不少于3个", toast());
		send(screen, "3", "30000000000");
		assertEquals("红包秀币必须不少于100秀币", toast());
		// 101 passes every rule but is more than Bob's 100.
		send(screen, "3", "101");
		assertEquals("您的余额不足，请充值", toast());
		// The app thinks Bob richer than he is: the server refuses, the screen stays.
		AppSettings.getInstance().getMeInfo().setMoney(1000);
		send(screen, "3", "500");
		// The server's refusal stores no packet and leaves the screen open for another try.
		waitFor(() -> "您的余额不足，请充值".equals(toast()) && server.state.redPackets.isEmpty());
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void lateGrabFindsItEmpty() throws Exception {
		login(BOB);
		Peer alice = peer(ALICE), mia = peer(ANCHOR), luna = peer(20002), ivy = peer(20004);
		ChatRoom room = enter();
		// This is the server's first packet, hence packetId 1 in the grabs below.
		alice.send(MessageBuilder.RED_PACKET, "money", 300, "count", 3);
		waitFor(() -> room.getRoomPoper().isRoomPop());
		for (Peer p : new Peer[] { mia, luna, ivy }) {
			p.send(MessageBuilder.GRAB_RED_PACKET, "packetId", 1);
		}
		waitFor(() -> alice.frames.stream().filter(f -> f.optInt("MsgTag") == 200200225).count() == 3);
		assertTrue(popText(room, R.id.tt_qiang_red_packet).performClick());
		// The three grabs emptied all three packets before Bob's.
		waitFor(() -> "您来晚了哟！".equals(popText(room, R.id.tt_notice_prize).getText().toString()));
	}

	@Test
	public void grabWithoutLoginAsksToSignIn() throws Exception {
		login(ALICE);
		Peer alice = peer(ALICE);
		// The app keeps Alice's session but with userId 0, which counts as signed out; waitFor
		// then counts two sessions in the room, the app and the Alice peer.
		AppSettings.getInstance().getMeInfo().setUserId(0);
		ChatRoom room = enter();
		waitFor(() -> server.sessions(ROOM).size() == 2);
		alice.send(MessageBuilder.RED_PACKET, "money", 300, "count", 3);
		waitFor(() -> room.getRoomPoper().isRoomPop());
		assertEquals("Alice(10001)", popText(room, R.id.tt_send_user_info).getText().toString());
		assertTrue(popText(room, R.id.tt_qiang_red_packet).performClick());
		idle();
		// Grabbing while signed out replaces the pop with RoomLoginPop.
		assertTrue(room.getRoomPoper().getRoomPoperImp() instanceof com.daltanix.app.room.poplayout.RoomLoginPop);
	}
}
