/*
 * Runs TTMainActivity against the local back end and checks the main screen by reading its views
 * and the activities it starts. The helpers reach into the pager's fragments: list gives a page's
 * XListView, items its HeaderViewListAdapter, rows the wrapped adapter's count, and head the
 * header that carries the banner and recommended anchors. Tests change server.state before start
 * so the screen loads the case they need, then wait for the asynchronous loads before asserting.
 */
package com.daltanix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.adapter.ObjectListAdapter;
import com.daltanix.app.backend.BackendServer;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.namecard.ESCitySetter;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.widget.XListView;

/** The main screen's jobs against the back-end stand-in: room grids, banner, anchors, tabs, panels, bottom bar, start-up work. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
	/**
	 * Set by each test through start and read by every helper below.
	 */
	TTMainActivity main;

	ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.tt_menu_viewpager);
	}

	/** The room list of page 0 (show) or 1 (square); null while it loads or after a failure. */
	XListView list(int page) {
		// A fragment's view is null before the fragment is created, and list then returns null.
		View v = ((TTFragmentPagerAdapter) pager().getAdapter()).getItem(page).getView();
		return v == null ? null : (XListView) v.findViewById(R.id.list_view);
	}

	HeaderViewListAdapter items(int page) {
		return (HeaderViewListAdapter) list(page).getAdapter();
	}

	/** Rows (two rooms each) the page's grid shows; -1 before the list is there. */
	int rows(int page) {
		// A missing list, adapter or wrapped adapter gives -1, so waits such as rows(0) >= 9 keep
		// polling instead of throwing.
		return list(page) == null || list(page).getAdapter() == null || items(page).getWrappedAdapter() == null ? -1
				: items(page).getWrappedAdapter().getCount();
	}

	/** The page's list head: the activities banner and the recommended anchors by part. */
	View head(int page) {
		// Position 0 is the pull header, so the head sits at position 1.
		return items(page).getView(1, null, list(page));
	}

	ListAdapter parts() {
		// The head's inner ListView has one row per part of recommended anchors.
		return ((ListView) head(0).findViewById(R.id.list_view)).getAdapter();
	}

	/**
	 * A depth-first search that returns the first TextView whose text starts with prefix, or null.
	 */
	static View findText(View v, String prefix) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), prefix);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Pulls the list down by 400 px and lets go. */
	public static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		// The y values 0, 200 and 400 give DOWN, MOVE and MOVE. The final -1 maps to UP at y 1,
		// because Math.abs turns it positive.
		for (int y : new int[] { 0, 200, 400, -1 })
			list.onTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : y > 0 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, 100, Math.abs(y), 0));
	}

	/** Taps the first room tile the adapter shows and returns the room the app opened. */
	static long tapFirstRoom(ListAdapter adapter, ViewGroup parent) throws InterruptedException {
		// A row can hold two tiles. The first tile, roomitem2_1, is used when present; otherwise
		// the row itself holds the thumbnail.
		View row = adapter.getView(0, null, parent);
		View tile = row.findViewById(R.id.roomitem2_1);
		(tile == null ? row : tile).findViewById(R.id.room_thumb).performClick();
		// The started activity must be ChatRoom, and the opened room is read back from
		// AppSettings.
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".ChatRoom"));
		return AppSettings.getInstance().getRoomInfo().getRoomId();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void roomGridPagesTwoToARowRefreshesLoadsMoreAndEntersARoom() throws Exception {
		// Twenty-five extra live rooms exceed one page. The first load yields 9 or 10 rows, so
		// more remains to load.
		for (int i = 0; i < 25; i++)
			server.state.rooms.put(40000L + i, new BackendState.Room(40000 + i, 20003, "r" + i, 1, true, 10, 0));
		main = start(TTMainActivity.class);
		waitFor(() -> rows(0) >= 9);
		assertTrue(rows(0) <= 10);
		// After the pull, the header shows its last-refresh label.
		pull(list(0));
		waitFor(() -> findText(items(0).getView(0, null, list(0)), main.getString(R.string.xlistview_header_last_time)) != null);
		// The position just past the last row is the footer, and clicking it loads the next page,
		// growing the grid to at least 13 rows.
		items(0).getView(items(0).getHeadersCount() + rows(0), null, list(0)).performClick();
		waitFor(() -> rows(0) >= 13);
		// Scrolling down to row 12 moves the list off the top, so back-to-top, the frame's last
		// child, has something to undo.
		list(0).setSelection(12);
		waitFor(() -> list(0).getFirstVisiblePosition() > 1);
		ViewGroup frame = (ViewGroup) ((ViewGroup) ((TTFragmentPagerAdapter) pager().getAdapter()).getItem(0).getView()).getChildAt(0);
		frame.getChildAt(frame.getChildCount() - 1).performClick();// back to top
		waitFor(() -> list(0).getFirstVisiblePosition() <= 1);// the pull header (0 high) or the list head
		// The room the tap opened must be one the server knows.
		assertTrue(server.state.rooms.containsKey(tapFirstRoom(items(0).getWrappedAdapter(), list(0))));
	}

	@Test
	public void bannerAndRecommendedAnchorsOpenTheirPages() throws Exception {
		server.state.rooms.get(20003L).live = true;
		server.state.rooms.get(20003L).partId = 1;
		server.state.rooms.get(20004L).catalogId = 10; // Mia's part: Mia, Ivy, Nova; the other part: Luna
		main = start(TTMainActivity.class);
		// rows(0) >= 0 only waits for the list to exist. The banner and the two parts each need
		// their own load.
		waitFor(() -> rows(0) >= 0 && head(0).findViewById(R.id.viewpager_layout).getVisibility() == View.VISIBLE
				&& parts() != null && parts().getCount() == 2);
		waitFor(() -> find(head(0), "Nova") != null && find(head(0), "Luna") != null); // a second grid row, a second part
		ViewPager banner = (ViewPager) head(0).findViewById(R.id.viewPager);
		// The banner adapter holds two pages more than the server's activities.
		assertEquals(server.state.activities.size() + 2, banner.getAdapter().getCount());
		banner.findViewById(R.id.imageview_ad).performClick();
		Intent web = nextStarted();
		assertTrue(web.getComponent().getClassName().endsWith(".ESActivitiesActivity"));
		assertNotNull(web.getSerializableExtra("ESActivitiesInfo"));
		GridView cells = (GridView) parts().getView(0, null, list(0)).findViewById(R.id.listview_item_gridview);
		// Mia's room, 20001, is the first cell of the first part.
		assertEquals(20001L, tapFirstRoom(cells.getAdapter(), cells));
	}

	@Test
	public void catalogTabsSwitchPagesAndTheDropDownGridPicksOne() throws Exception {
		main = start(TTMainActivity.class);
		for (int word : new int[] { R.string.tt_main_menu, R.string.tt_main_catalog })
			assertNotNull(find(main.getWindow().getDecorView(), main.getString(word)));// on the title menu and catalog buttons
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tt_menu_tab_layout);
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager().getCurrentItem());
		main.findViewById(R.id.tt_menu_more_Image).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tt_main_menu_gridview_layout).getVisibility());
		GridView grid = (GridView) main.findViewById(R.id.tt_main_menu_gridview);
		// The drop-down grid has three entries. Picking the first returns the pager to page 0 and
		// hides the grid.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(0, pager().getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.tt_main_menu_gridview_layout).getVisibility());
	}

	@Test
	public void morePanelListsLiveFollowsAndOpensShopRechargeAndMe() throws Exception {
		main = start(TTMainActivity.class);
		// Logged out, the panel counts zero live follows.
		main.findViewById(R.id.tt_main_title_left).performClick();
		waitFor(() -> text(R.id.tt_home_anchor_live).equals(main.getString(R.string.tt_home_live_nums, 0)));
		main.findViewById(R.id.tt_main_rechrge_layout).performClick();
		main.findViewById(R.id.tt_live_more_me_layout).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".UserLogin"));
		main.findViewById(R.id.tt_shop_layout).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".ESMemberVIP"));

		login(10002);
		// With Bob's follows cleared, the server answers with an empty list, and the live list is
		// left without an adapter.
		server.state.followsOf(10002L).clear();// an empty list from the server
		reopenPanel();
		waitFor(() -> main.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
		assertNull(((ListView) main.findViewById(R.id.tt_home_anchor_live_list)).getAdapter());
		login(10001);// follows Mia (live) and Nova (not live)
		reopenPanel();
		ListView live = (ListView) main.findViewById(R.id.tt_home_anchor_live_list);
		// Mia is the live one of Alice's two follows, so the list has one row and the header
		// counts 1.
		waitFor(() -> live.getAdapter() != null && live.getAdapter().getCount() == 1);
		assertEquals(main.getString(R.string.tt_home_live_nums, 1), text(R.id.tt_home_anchor_live));
		live.getAdapter().getView(0, null, live).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".ChatRoom"));
		assertEquals(20001L, AppSettings.getInstance().getRoomInfo().getRoomId());
		// Logged in, recharge opens ESRechargeMethods and Me opens the name card instead of the
		// login screen.
		main.findViewById(R.id.tt_main_rechrge_layout).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".ESRechargeMethods"));
		main.findViewById(R.id.tt_live_more_me_layout).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".TTMyNameCard"));
	}

	/**
	 * Two clicks shut the panel and open it again, which reloads the follows; the progress bar
	 * shows right after.
	 */
	void reopenPanel() {
		main.findViewById(R.id.tt_main_title_left).performClick();
		main.findViewById(R.id.tt_main_title_left).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading_progress).getVisibility());
	}

	@Test
	public void bottomBarPicksACityForTheSquareAndOpensRankAndSearch() throws Exception {
		server.state.rooms.get(20002L).live = false; // the grid leaves out live anchors, which the head shows
		main = start(TTMainActivity.class);
		// The square is page 1, whose grid the city filter applies to.
		pager().setCurrentItem(1);
		waitFor(() -> rows(1) > 0);
		main.findViewById(R.id.tt_city_show_fragment).performClick();
		Intent pick = nextStarted();
		assertTrue(pick.getComponent().getClassName().endsWith(".ESCitySetter"));
		ESCitySetter cities = Robolectric.buildActivity(ESCitySetter.class, pick).setup().get();
		ExpandableListView list = cities.getExpandableListView();
		list.expandGroup(1); // 上海: 浦东新区, 徐汇区
		waitFor(() -> list.getChildCount() > 5);
		list.performItemClick(list.getChildAt(3), 3, 3); // below the all-cities row, 北京 and 上海
		// Hands the picker's result back to the main activity, as the system would once the picker
		// finishes.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("浦东新区", text(R.id.tt_address_text));
		waitFor(() -> rooms(1).contains(20002L) && !rooms(1).contains(20003L)); // Luna lives there, Nova does not
		// After the show button, Nova's room 20003 is in the grid again.
		main.findViewById(R.id.tt_show_fragment).performClick();
		waitFor(() -> rooms(1).contains(20003L));
		main.findViewById(R.id.tt_show_rank_fragment).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".TTRankListActivity"));
		main.findViewById(R.id.tt_show_search_fragment).performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".TTSearch"));
	}

	/** Room ids the page's grid holds. */
	List<Long> rooms(int page) {
		List<Long> ids = new ArrayList<Long>();
		// Fewer than zero rows means the list is not there yet, and an empty id list is returned
		// instead of casting a null adapter.
		for (Object o : rows(page) < 0 ? new ArrayList() : ((ObjectListAdapter) items(page).getWrappedAdapter()).getList())
			ids.add(((TTUserRoomInfo) o).getRoomId());
		return ids;
	}

	@Test
	public void previewBoxShowsTheTopAnchorOrThePlayingRoom() throws Exception {
		main = start(TTMainActivity.class);
		View poster = main.findViewById(R.id.tt_show_anchor_image);
		// The poster's tag holds the top anchor's room once it has loaded, and the click opens
		// that room.
		waitFor(() -> poster.getTag() != null);
		poster.performClick();
		assertTrue(nextStarted().getComponent().getClassName().endsWith(".ChatRoom"));
		assertEquals(20001L, AppSettings.getInstance().getRoomInfo().getRoomId());
		// A second start, while that room plays, shows the playing box and tags the poster with
		// the room just entered.
		main = start(TTMainActivity.class);// back on the main screen while that room plays
		assertEquals(View.VISIBLE, main.findViewById(R.id.tt_image_gif_view).getVisibility());
		assertEquals(20001L, ((TTUserRoomInfo) main.findViewById(R.id.tt_show_anchor_image).getTag()).getRoomId());
	}

	@Test
	public void startUpLogsInSendsDeviceStatsOnceChecksUpdatesAndLocates() throws Exception {
		// Saved credentials make start log in by itself.
		saveAutoLogin("alice", "alice123");
		AppSettings.getInstance().setRoomTitle("cid-9");// the push client id
		server.state.latestVersionCode = 2;
		server.state.latestVersionName = "2.0";
		main = start(TTMainActivity.class);
		// One wait covers the start-up jobs: the login, the client id reaching the server, one
		// device stat, and the update dialog.
		waitFor(() -> AppSettings.getInstance().isLoggedIn() && "cid-9".equals(server.state.users.get(10001L).clientId)
				&& server.state.deviceStats.size() == 1 && ShadowDialog.getLatestDialog() != null);
		assertEquals(10001, server.state.deviceStats.get(0).optLong("userId"));
		// The update dialog names the server's latest version, 2.0.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("2.0"));
		// Clearing the user id makes the second start log in again. The device stats stay at one,
		// so they are sent once.
		AppSettings.getInstance().getMeInfo().setUserId(0);
		main = start(TTMainActivity.class);
		waitFor(() -> AppSettings.getInstance().isLoggedIn());
		assertEquals(1, server.state.deviceStats.size());

		BDLocation here = new BDLocation();
		here.setProvince("广东省");
		// The location callback stores the province without its trailing 省: 广东省 is saved as 广东.
		TTApplication.getInstance().mLocationClient.setTestLocation(here);
		assertEquals("广东", AppSettings.getInstance().getRoomId());
		// A back press shows the quit toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.lol_qiut_app), toast());
		// Other keys, such as volume, are left to the framework.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void failedLoadShowsTheRetryPageThatReloadsWhenPulled() throws Exception {
		// With the server stopped, the first load fails and the retry page appears.
		server.stop();
		main = start(TTMainActivity.class);
		waitFor(() -> main.findViewById(R.id.txt_neterr) != null);
		// A new server on the same port lets the pull reload the list.
		server = BackendServer.start(18686);
		pull(list(0));
		waitFor(() -> rows(0) > 0);
	}

	@Test
	public void expiredTokenFailsToLogInAgainWithAWrongSavedPassword() throws Exception {
		main = start(TTMainActivity.class);
		login(10001);
		// An expired token combined with a wrong saved password means the automatic re-login must
		// fail.
		AppSettings.getInstance().getMeInfo().setToken("expired");
		saveAutoLogin("alice", "wrong");
		Boolean[] result = new Boolean[1];
		// tokenChanged shows a dialog whose positive button starts the re-login, and the outcome
		// arrives in the callback.
		CommonUtils.tokenChanged(main, ok -> result[0] = ok);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> result[0] != null);
		// The callback reports false, and a toast says the automatic login failed.
		assertFalse(result[0]);
		assertEquals(main.getString(R.string.es_auto_login_failed), toast());
	}
}
