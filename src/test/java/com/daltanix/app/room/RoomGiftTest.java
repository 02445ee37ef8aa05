/*
 * Drives the room's gift features end to end under Robolectric. Each test enters a ChatRoom
 * through the base class against the back end in server.state, adds other users as socket peers,
 * clicks through the gift pop, and then waits until peer frames, chat rows and server balances
 * agree. The added and removed lists record the children that a hierarchy listener sees on a
 * watched group. This lets tests follow animation views as they are attached and detached. Each
 * helper idles the main looper after a click so that posted work runs before the next check.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.gifplay.GifView;
import com.daltanix.app.main.TTRankListActivity;
import com.daltanix.app.objects.ESAudienceInfo;
import com.daltanix.app.room.gift.GiftManager;
import com.daltanix.app.room.message.GiftMessage;
import com.daltanix.app.room.poplayout.RoomLoginPop;
import com.daltanix.app.room.poplayout.RoomPoper;

/** The gift pop, sending, the count and send-to pickers, gift and car animations, the free rose, guards. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest extends RoomTestBase {
	/** What the room's animations put on (and took off) the room, in order. */
	final List<View> added = new ArrayList<View>(), removed = new ArrayList<View>();

	@Before
	public void makeDirs() {
		// Robolectric's external storage is new for each test; StoragePaths made its folders once.
		new File(StoragePaths.giftDir).mkdirs();
		// The car test counts the files unpacked under pictureDir, and the animation test checks
		// for a gif saved in giftDir, so both folders must exist before the room writes into them.
		new File(StoragePaths.pictureDir).mkdirs();
	}

	@Test
	public void giftPopListsTheRoomsGiftsByCategory() throws Exception {
		login(ALICE);
		View pop = openPop(enter());
		// The tab layout's first child holds one TextView per category, and texts reads them in
		// child order, so the expected list also fixes the tab order.
		assertEquals("[Normal, Luxury, Guard, 幸运礼物]", texts(((ViewGroup) pop.findViewById(R.id.tab_layout)).getChildAt(0)).toString());
		assertNotNull(find(pop, "Rose"));
		assertNotNull(find(pop, "Kiss"));
		// The balance is shown with a thousands separator: Alice's 5000 reads as 5,000.
		assertEquals("5,000", text(pop, R.id.cur_mon));
		// The send-to field defaults to the anchor's nickname.
		assertEquals("Mia", text(pop, R.id.send_to_edit));
		// Switching tab swaps the grid's contents, so Fireworks is looked up after the click.
		click(find(pop, "Luxury"));
		assertNotNull(find(pop, "Fireworks"));
		assertEquals(1, AppSettings.getInstance().getGiftVersion());
	}

	@Test
	public void sentGiftTakesItsPriceFliesAndShowsInTheChat() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		View pop = openPop(room);
		click(cell(pop, "Kiss"));
		// The pop's animation layer is watched before the send, so added captures the flying icon
		// from its first attach.
		watch((ViewGroup) pop.findViewById(R.id.gift_anmin_layout));
		click(pop.findViewById(R.id.send_gift_btn));
		// The icon flies from the grid and is gone when it lands.
		assertTrue(added.get(0) instanceof ImageView);
		// The icon's removal marks the end of its flight.
		waitFor(() -> removed.size() == 1);
		// The peer's frame and the chat row arrive asynchronously, so both are awaited before
		// either is read.
		waitFor(() -> bob.got(10010208) != null && lastGift(room) != null);
		assertEquals("Kiss", bob.got(10010208).getString("giftName"));
		assertEquals(ANCHOR, bob.got(10010208).getLong("dUserId"));
		assertEquals("Kiss", lastGift(room).getGiftInfo().getGiftName());
		assertEquals("Alice", lastGift(room).getFrom());
		// The Kiss costs 100: 5,000 falls to 4,900. The pop's label, the server record and the
		// cached MeInfo must all show the new balance.
		waitFor(() -> "4,900".equals(text(pop, R.id.cur_mon)));
		assertEquals(4900, server.state.users.get(ALICE).money);
		assertEquals(4900, AppSettings.getInstance().getMeInfo().getMoney());
	}

	@Test
	public void countAndSendToPickersSetWhatIsSent() throws Exception {
		login(ALICE);
		Peer bob = peer(BOB);
		ChatRoom room = enter();
		ESAudienceInfo b = new ESAudienceInfo();
		b.setUserId(BOB);
		b.setNickname("Bob");
		// Bob is made a chat target through the bottom bar, which is why the send-to picker later
		// lists him after Mia.
		room.getRoomBottom().onChatTo(b);
		View pop = openPop(room);
		click(cell(pop, "Rose"));
		click(pop.findViewById(R.id.gift_num_edit));
		// Tapping the count field opens the count picker. Its first three rows pair a count with
		// its phrase.
		assertEquals("[1 一心一意, 5 五福临门, 10 十全十美]", texts(rows(room)).subList(0, 3).toString());
		// Row 7 of the count picker sets the count to 300.
		pickRow(room, 7);
		assertEquals("300", text(pop, R.id.gift_num_edit));
		click(pop.findViewById(R.id.send_to_edit));
		assertEquals("[Mia, Bob]", texts(rows(room)).toString());
		pickRow(room, 1);
		assertEquals("Bob", text(pop, R.id.send_to_edit));
		click(pop.findViewById(R.id.send_gift_btn));
		waitFor(() -> bob.got(10010208) != null);
		assertEquals(BOB, bob.got(10010208).getLong("dUserId"));
		assertEquals(300, bob.got(10010208).getInt("giftCount"));
		// A Rose costs 10, so 300 roses take 3,000 of Alice's 5,000, leaving 2,000.
		assertEquals(5000 - 300 * 10, server.state.users.get(ALICE).money);
		// A new rank activity loads from the same server, so its gift tab reflects the 300 roses
		// just sent.
		TTRankListActivity rank = Robolectric.buildActivity(TTRankListActivity.class).setup().get();
		rank.findViewById(R.id.es_rank_gift_layout).performClick();
		waitFor(() -> find(rank.findViewById(R.id.list_view), "300个") != null); // the gift rank counts them
	}

	@Test
	public void giftNeedsASignInAndEnoughMoney() throws Exception {
		ChatRoom room = enter();
		View pop = openPop(room);
		click(cell(pop, "Rose"));
		click(pop.findViewById(R.id.send_gift_btn));
		// Without a login, the send is stopped and the room's poper shows the login pop.
		assertTrue(room.getRoomPoper().getRoomPoperImp() instanceof RoomLoginPop);
		// The anonymous room is destroyed before Bob enters, so a new ChatRoom and controller take
		// its place.
		controller.pause().stop().destroy();

		// Bob (100) can't pay for a Car (1000): recharge opens, nothing is sent.
		login(BOB);
		room = enter();
		pop = openPop(room);
		click(find(pop, "Luxury"));
		click(cell(pop, "Car"));
		click(pop.findViewById(R.id.send_gift_btn));
		// The local balance check fails before any request is made, so the next started activity
		// is the recharge screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ESRechargeMethods.class.getName(), next.getComponent().getClassName());
		// With a balance the app thinks it has, the server refuses: the room offers a recharge.
		AppSettings.getInstance().getMeInfo().setMoney(5000);
		click(pop.findViewById(R.id.send_gift_btn));
		// This time the request reaches the server, and its refusal comes back as a dialog.
		waitFor(() -> dialog() != null);
		assertEquals(room.getString(R.string.es_fill_first_no_money), message(dialog()));
		// Bob still has 100 and the chat has no gift row, so the refused send changed nothing.
		assertEquals(100, server.state.users.get(BOB).money);
		assertNull(lastGift(room));
	}

	@Test
	public void receivedGiftsPlayTheirAnimationsInTurn() throws Exception {
		login(BOB);
		Peer alice = peer(ALICE);
		ChatRoom room = enter();
		// Watching room_root records each animation view the room attaches directly to it.
		watch(room);
		// This is gift 3, count 1. Its animation is a GIF that the room saves under giftDir as
		// 3.gif before playing it.
		alice.send(MessageBuilder.GIFT, "dUserId", ANCHOR, "giftId", 3, "giftCount", 1, "belong", 0);
		waitFor(() -> removed.size() == 1);
		assertTrue(added.get(0) instanceof GifView);
		assertTrue(new File(StoragePaths.giftDir + "3.gif").exists());
		// Two Fireworks: the game engine plays one, then the next from the queue.
		alice.send(MessageBuilder.GIFT, "dUserId", ANCHOR, "giftId", 5, "giftCount", 1, "belong", 0);
		alice.send(MessageBuilder.GIFT, "dUserId", ANCHOR, "giftId", 5, "giftCount", 1, "belong", 0);
		// added reaches two when the first Fireworks engine view is attached, while the second
		// gift waits its turn.
		waitFor(() -> added.size() == 2);
		assertTrue(added.get(1) instanceof Cocos2dxGLSurfaceView);
		// Advancing the main looper by three seconds lets the first Fireworks play out and be
		// detached, which starts the queued one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> added.size() == 3);
		// The second view removed is the first Fireworks view, so it is detached before the next
		// one is attached.
		assertEquals(added.get(1), removed.get(1));
		assertTrue(added.get(2) instanceof Cocos2dxGLSurfaceView);
		assertEquals("Fireworks", lastGift(room).getGiftInfo().getGiftName());
		// Alice paid for all three gifts: 5,000 − 1,000 for gift 3 − 2 × 2,000 for the Fireworks
		// leaves 0.
		assertEquals(5000 - 1000 - 2 * 2000, server.state.users.get(ALICE).money);
	}

	@Test
	public void carsPlayAsUsersEnter() throws Exception {
		// No login here, so the viewer is anonymous and the cars played are those of the entering
		// peers.
		ChatRoom room = enter();
		watch(room);
		// Bob's car is its photo, flying in.
		peer(BOB);
		waitFor(() -> removed.size() == 1);
		assertTrue(added.get(0) instanceof ImageView);
		assertNotNull(((ImageView) added.get(0)).getDrawable());
		// Alice's car is a frame animation: downloaded once, unpacked, played frame by frame.
		peer(ALICE);
		// This car comes through DownloadManager, whose Robolectric shadow records the request
		// without fetching anything.
		DownloadManager dm = (DownloadManager) room.getSystemService(Context.DOWNLOAD_SERVICE);
		waitFor(() -> shadowOf(dm).getRequestCount() == 1);
		DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
		// The test performs the download itself by copying the request's URI into its destination
		// path. It then broadcasts completion as the system would.
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		room.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		waitFor(() -> added.size() == 2);
		assertTrue(added.get(1) instanceof TTCCustomView);
		// Car 501's zip unpacks into three frame files under pictureDir/501.
		assertEquals(3, new File(StoragePaths.pictureDir + "501").list().length);
		// A CarPrefs entry keyed by the zip's URL records the finished download.
		assertNotNull(room.getSharedPreferences("CarPrefs", Context.MODE_PRIVATE).getString("http://127.0.0.1:18686/res/car/501.zip", null));
	}

	@Test
	public void sunflowerSavesFreeRosesAndSendsThem() throws Exception {
		login(BOB);
		Peer alice = peer(ALICE);
		ChatRoom room = enter();
		TextView num = (TextView) room.findViewById(R.id.room_free_gift_num);
		// Bob starts with no free roses, so tapping the sunflower just toasts that there are none.
		assertEquals("0", num.getText().toString());
		click(room, R.id.room_sunflower_layout);
		assertEquals(room.getString(R.string.tt_free_gift_none), toast());
		// A full round of the sunflower saves a rose.
		((TTSunFlowerView) ((ViewGroup) room.findViewById(R.id.room_sunflower_layout)).getChildAt(0)).showMaxNumView();
		// showMaxNumView completes a round at once, and the counter goes from 0 to 1.
		waitFor(() -> "1".equals(num.getText().toString()));
		click(room, R.id.room_sunflower_layout);
		waitFor(() -> alice.got(10010208) != null);
		assertEquals("Rose", alice.got(10010208).getString("giftName"));
		// belong carries PACK_FREE, marking the rose as taken from the free pack.
		assertEquals(ChatRoom.PACK_FREE, alice.got(10010208).getInt("belong"));
		assertEquals("0", num.getText().toString());
		// The anchor's free-gift count is 6 afterwards, and Bob's money stays at 100 because the
		// rose cost him nothing.
		assertEquals(6, server.state.thingsOf(ANCHOR).getInt("freeGiftCount"));
		assertEquals(100, server.state.users.get(BOB).money);
	}

	@Test
	public void guardGiftOffersAGuardAndThenSends() throws Exception {
		// Bob gets 5,000 so that money cannot be what stops the Crown.
		server.state.users.get(BOB).money = 5000;
		login(BOB);
		ChatRoom room = enter();
		View pop = openPop(room);
		click(find(pop, "Guard"));
		click(cell(pop, "Crown"));
		click(pop.findViewById(R.id.send_gift_btn));
		// Guard gifts need a guard on this room, so the first send asks whether to open one
		// instead of sending.
		assertEquals("您不是本房间的守护，无法使用专属礼物，是否开通守护？", message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// getGuard turns non-zero once the guard purchase has gone through, and the server records
		// level 2 for Bob.
		waitFor(() -> room.getGuard() != 0);
		assertEquals(2, (int) server.state.rooms.get(ROOM).guards.get(BOB));
		// The pop is still open, so the same button now sends the Crown.
		click(pop.findViewById(R.id.send_gift_btn));
		waitFor(() -> lastGift(room) != null);
		assertEquals("Crown", lastGift(room).getGiftInfo().getGiftName());
		// The guard and the Crown together take 1,500: 5,000 − 1,000 − 500 leaves 3,500.
		assertEquals(5000 - 1000 - 500, server.state.users.get(BOB).money);
	}

	/** Once the gift list is in: the pop, showing its first page of gifts. */
	static View openPop(ChatRoom room) throws Exception {
		// The pop is built from GiftManager's categories, so it is opened after the gift list has
		// loaded.
		waitFor(() -> GiftManager.getGiftManager().getGiftCategroyArray().size() > 0);
		click(room, R.id.room_gift_btn);
		View pop = room.getGiftLayout().getGiftView();
		ViewGroup pager = (ViewGroup) pop.findViewById(R.id.scroller);
		// The pager fills after the pop opens. Waiting for a first page with a cell keeps find and
		// cell from searching an empty grid.
		waitFor(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0);
		return pop;
	}

	/**
	 * Watches the room's root view, where the room's animations are added at the top level.
	 */
	void watch(ChatRoom room) {
		watch((ViewGroup) room.findViewById(R.id.room_root));
	}

	void watch(ViewGroup group) {
		// Setting the listener replaces any earlier one on the group, and it reports direct
		// children, not deeper descendants.
		group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				added.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
				removed.add(child);
			}
		});
	}

	/** The rows of the picker the gift pop shows. */
	static ListView rows(ChatRoom room) {
		// The popup holds either the count list or the send-to list: num_list is used when
		// present, and chat_list otherwise.
		RoomPoper poper = room.getGiftLayout().getRoomPoper();
		return (ListView) poper.getPopupWindow().getContentView().findViewById(
				poper.getPopupWindow().getContentView().findViewById(R.id.num_list) != null ? R.id.num_list : R.id.chat_list);
	}

	static void pickRow(ChatRoom room, int row) {
		ListView list = rows(room);
		// performItemClick needs a row view, so one is built from the adapter; idle then lets the
		// pop apply the choice.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		idle();
	}

	static GiftMessage lastGift(ChatRoom room) {
		ListView chat = room.getGiftLayout().getChatView().getListView();
		// Walks the chat from the newest row back and returns the first GiftMessage, or null when
		// the chat holds none.
		for (int i = chat.getAdapter().getCount() - 1; i >= 0; i--) {
			if (chat.getAdapter().getItem(i) instanceof GiftMessage) {
				return (GiftMessage) chat.getAdapter().getItem(i);
			}
		}
		return null;
	}

	static void click(View v) {
		// Asserting performClick's result fails the test when the view has no click listener.
		assertTrue(v.performClick());
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows, or of a group's TextViews. */
	static List<String> texts(View group) {
		List<String> list = new ArrayList<String>();
		// A ListView's rows come from its adapter, and each row must be a TextView. Any other
		// group is read child by child, and a child that is not a TextView makes the cast throw.
		if (group instanceof ListView) {
			ListView l = (ListView) group;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				list.add(((TextView) l.getAdapter().getView(i, null, l)).getText().toString());
			}
		}
		// The instanceof test in the loop condition skips this loop for a ListView, whose rows
		// were read above.
		for (int i = 0; !(group instanceof ListView) && i < ((ViewGroup) group).getChildCount(); i++) {
			list.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
		}
		return list;
	}
}
