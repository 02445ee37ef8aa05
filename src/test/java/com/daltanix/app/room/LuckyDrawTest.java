/*
 * Opens the lucky-draw wheel from a room's gift pop and checks what a draw costs, what the room is
 * told and where the prize goes. openWheel builds the CircleActivity the pop started and waits for
 * its prizes, and pickCount chooses a draw count from the wheel's popup list. The tests then
 * compare the wheel's labels, the peers' frames, the marquee, and the server's balances and
 * stores.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESAwardInfo;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.room.gift.TTLuckyDrawItem;
import com.daltanix.app.room.gift.TTWinGiftItem;
import com.daltanix.app.room.luckydraw.CircleActivity;
import com.daltanix.app.room.luckydraw.Circleview;

/** The lucky draw from the gift pop: the wheel's prizes, the draw count, the prizes in the store, sending one; the room's award notices. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest extends RoomTestBase {

	@Test
	public void drawPutsPrizesInTheStoreToSend() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		CircleActivity wheel = openWheel(room);
		pickCount(wheel, 1);
		// Row 1 of the count list sets five draws.
		assertEquals("5", RoomGiftTest.text(wheel.findViewById(R.id.room_root), R.id.gift_num_edit));
		RoomGiftTest.click(find(wheel.findViewById(R.id.room_root), "开始抽奖"));
		// Five draws cost 500, so 5000 drops to 4500, shown with a thousands separator as "4,500".
		waitFor(() -> "4,500".equals(RoomGiftTest.text(wheel.findViewById(R.id.room_root), R.id.my_mon)));
		assertEquals(4500, server.state.users.get(ALICE).money);

		// The room hears of the prize: a row in the public chat and a lucky-draw item in the marquee.
		waitFor(() -> bob.got(20020132) != null && lastMarquee(room) instanceof TTLuckyDrawItem);
		JSONObject award = bob.got(20020132);
		// The award's gift field is itself a JSON string, so it is parsed again to get the prize's
		// name.
		String prize = new JSONObject(award.getString("gift")).getString("giftName");
		ListView pub = ChatRoomChatTest.chatList(room, 0);
		View row = pub.getAdapter().getView(pub.getAdapter().getCount() - 1, null, pub);
		assertEquals("恭喜你在" + ROOM + "房间送出" + prize + "获得5倍奖励中获得" + award.getLong("count") + "！",
				((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// The marquee item records propId 1001 and winType 5, and its moneyCount is the frame's
		// count, a long.
		assertEquals(Arrays.asList("Alice", 1001, 5, award.getLong("count"), "在" + ROOM + "房间"),
				drawn(lastMarquee(room), "nickName", "propId", "winType", "moneyCount", "roomInfo"));
		assertEquals(prize, ((ESGiftInfo) drawn(lastMarquee(room), "giftInfo").get(0)).getGiftName());
		// A gift won back tenfold is a gift win in the marquee.
		server.broadcast(ROOM, new JSONObject(award.toString()).put("winType", ESAwardInfo.WIN_GIFT_TIMES).put("times", 10));
		waitFor(() -> lastMarquee(room) instanceof TTWinGiftItem);
		assertEquals(Arrays.asList("Alice", 10, award.getLong("count"), "在" + ROOM + "房间"),
				drawn(lastMarquee(room), "nickName", "winType", "moneyCount", "roomInfo"));

		// The prize (five of it) waits in the gift pop's last tab; one goes to the anchor.
		wheel.finish();
		View pop = RoomGiftTest.openPop(room);
		RoomGiftTest.click(find(pop, "幸运礼物"));
		RoomGiftTest.click(cell(pop, "数量:5"));
		RoomGiftTest.click(pop.findViewById(R.id.send_gift_btn));
		waitFor(() -> bob.got(10010208) != null);
		// The gift goes out marked PACK_STORE and the server's store drops from 5 to 4 while the
		// balance stays at 4500, so a stored prize costs no coins.
		assertEquals(ChatRoom.PACK_STORE, bob.got(10010208).getInt("belong"));
		assertEquals(4, (int) server.state.stores.get(ALICE).get(bob.got(10010208).getInt("giftId")));
		assertNotNull(find(pop, "数量:4"));
		assertEquals(4500, server.state.users.get(ALICE).money);
	}

	@Test
	public void wheelTurnsAndStopsForTheNextDraw() throws Exception {
		login(ALICE);
		CircleActivity wheel = openWheel(enter());
		pickCount(wheel, 1);
		ViewGroup lottery = (ViewGroup) wheel.findViewById(R.id.Lottery);
		Circleview circle = (Circleview) lottery.getChildAt(lottery.getChildCount() - 1);
		RoomGiftTest.click(find(wheel.findViewById(R.id.room_root), "开始抽奖"));
		// Right after the start the wheel is turning; once it stops and its max angle is back to
		// 0, a second start is accepted, and a second 500 takes the balance to 4000.
		assertFalse(circle.isStopRoter());
		waitFor(() -> circle.isStopRoter() && circle.getMaxAngel() == 0);
		RoomGiftTest.click(find(wheel.findViewById(R.id.room_root), "开始抽奖"));
		waitFor(() -> server.state.users.get(ALICE).money == 4000);
	}

	@Test
	public void startBeforeThePrizesLoadSendsNothing() throws Exception {
		login(ALICE);
		RoomGiftTest.click(RoomGiftTest.openPop(enter()).findViewById(R.id.on_go_Lucky_Draw));
		// Only create() runs here, not setup(), and onStartDraw comes before the prize images are
		// tagged; once they are, the balance is still 5000, so the early start charged nothing.
		CircleActivity wheel = Robolectric.buildActivity(CircleActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
		wheel.onStartDraw(null);
		waitFor(() -> wheel.findViewById(R.id.turntableImages_5).getTag() != null);
		assertEquals(5000, server.state.users.get(ALICE).money);
	}

	@Test
	public void drawNeedsEnoughMoney() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		CircleActivity wheel = openWheel(room);
		pickCount(wheel, 1);
		View start = find(wheel.findViewById(R.id.room_root), "开始抽奖");
		RoomGiftTest.click(start);
		// The first refusal comes at once from Bob's 100; after setMoney(5000) the request reaches
		// the server, which refuses with the same message in a new dialog and leaves his 100.
		AlertDialog refused = dialog();
		assertEquals(wheel.getString(R.string.es_not_enough_money), message(refused));
		// With a balance the app thinks it has, the server refuses the draw.
		AppSettings.getInstance().getMeInfo().setMoney(5000);
		RoomGiftTest.click(start);
		// Dialog identity is compared because both refusals carry the same message.
		waitFor(() -> dialog() != refused);
		assertEquals(wheel.getString(R.string.es_not_enough_money), message(dialog()));
		assertEquals(100, server.state.users.get(BOB).money);
		assertNotSame(refused, dialog());
	}

	/** From the gift pop's lucky-draw button, once the wheel shows its six prizes. */
	static CircleActivity openWheel(ChatRoom room) throws Exception {
		RoomGiftTest.click(RoomGiftTest.openPop(room).findViewById(R.id.on_go_Lucky_Draw));
		CircleActivity wheel = Robolectric.buildActivity(CircleActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Tags on the first and last turntable images (0 and 5) show that all six prize slots have
		// loaded.
		waitFor(() -> wheel.findViewById(R.id.turntableImages_0).getTag() != null
				&& wheel.findViewById(R.id.turntableImages_5).getTag() != null);
		return wheel;
	}

	static void pickCount(CircleActivity wheel, int row) {
		RoomGiftTest.click(wheel.findViewById(R.id.gift_num_edit));
		// Tapping the count field opens the wheel's popup; performItemClick with a null view still
		// fires the list's item listener for that row.
		ListView list = (ListView) wheel.getRoomPoper().getPopupWindow().getContentView().findViewById(R.id.num_list);
		list.performItemClick(null, row, 0);
		idle();
	}
}
