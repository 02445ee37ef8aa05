/*
 * Exercises the rank screen's three lists in Robolectric: anchors shown on start, the rich list
 * reached through the title's chooser, and the gift list. Rows are read with getItemAtPosition
 * starting at position 1 because the list carries a header. A row click is judged by the next
 * started intent, which is another user's card, the signed-in user's own card, or nothing for
 * gifts. Switching lists loads asynchronously, so the tests look the list up by id again and poll
 * with waitFor.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.data.request.ApiRequest;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.namecard.TTMyNameCard;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.ui.MainScreenTest;
import com.daltanix.app.widget.XListView;

/** The rank lists: anchors, rich users and gifts, each row opening the user's name card. */
@RunWith(RobolectricTestRunner.class)
public class TTRankListActivityTest extends SocialTestBase {

	/**
	 * This works only for data rows because it casts the item to TTUserRoomInfo, so callers pass
	 * positions from 1. The gift list is read the same way.
	 */
	static String name(ListView list, int position) {
		return ((TTUserRoomInfo) list.getItemAtPosition(position)).getNickname();
	}

	@Test
	public void anchorRankOpensOtherCardRichRankOpensOwnCard() throws Exception {
		// Signing in as 10001 decides which row later opens the own card rather than
		// TTOtherNameCard.
		login(10001);
		TTRankListActivity a = Robolectric.buildActivity(TTRankListActivity.class).setup().get();
		ListView anchors = list(a);
		assertEquals("Mia", name(anchors, 1)); // highest actor level first
		assertEquals("Ivy", name(anchors, 2));
		click(anchors, 1);
		Intent card = nextStarted();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		// The user travels as a string extra, and finding 20001 in it ties row 1 to the expected
		// user, not just to the right screen.
		assertTrue(card.getStringExtra("userInfo").contains("20001"));

		// The list is replaced on a switch, so it is looked up by id each time instead of reusing
		// anchors.
		a.findViewById(R.id.tv_main_title).performClick();
		a.findViewById(R.id.es_rank_rich_layout).performClick();
		assertEquals(a.getString(R.string.tab_title_richtop), ((android.widget.TextView) a.findViewById(R.id.tv_main_title)).getText().toString());
		// Alice is the signed-in user, so her row must open TTMyNameCard.
		waitFor(() -> a.findViewById(R.id.list_view) != null && "Alice".equals(name((ListView) a.findViewById(R.id.list_view), 1)));
		click((ListView) a.findViewById(R.id.list_view), 1);
		assertEquals(TTMyNameCard.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void richRankLoadsItsNextPageAtTheBottom() throws Exception {
		// Six open-platform logins add six users, which gives the thirteen the comment counts: ten
		// first (12 adapter rows), then three more (15).
		for (int i = 0; i < 6; i++) { // 13 users: a page of ten, then three
			MyHttpClient.executePost(RuntimeEnvironment.getApplication(), ApiRequest.BASE_URL + "api/OpenPlatformLogin",
					new JSONObject().put("openPlatform", true).put("uuid", "qq" + i).toString());
		}
		TTRankListActivity a = Robolectric.buildActivity(TTRankListActivity.class).setup().get();
		a.findViewById(R.id.tv_main_title).performClick();
		a.findViewById(R.id.es_rank_rich_layout).performClick();
		waitFor(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getCount() == 10 + 2);
		ListView rich = (ListView) a.findViewById(R.id.list_view);
		loadMore(rich);
		waitFor(() -> rich.getCount() == 13 + 2);
	}

	@Test
	public void refreshAfterComingBackFromACardFinishes() throws Exception {
		ActivityController<TTRankListActivity> c = Robolectric.buildActivity(TTRankListActivity.class).setup();
		XListView anchors = (XListView) list(c.get());
		// This round trip through pause, stop, restart, start and resume mirrors coming back from
		// a name card before the pull.
		c.pause().stop().restart().start().resume();
		MainScreenTest.pull(anchors);
		// Child 0 of position 0 is the refresh header. It is visible right after the pull and must
		// turn invisible once the refresh completes after the lifecycle round trip.
		View header = ((ViewGroup) anchors.getAdapter().getView(0, null, anchors)).getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		waitFor(() -> header.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void giftRankListsGiftsAndOpensNothing() throws Exception {
		// The gift data is changed on the server before the screen loads, so the gift list is
		// built from it.
		server.state.gifts.get(1).put("total", 7);
		TTRankListActivity a = Robolectric.buildActivity(TTRankListActivity.class).setup().get();
		a.findViewById(R.id.es_rank_gift_layout).performClick();
		waitFor(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getAdapter() != null
				&& "Kiss".equals(name((ListView) a.findViewById(R.id.list_view), 1)));
		click((ListView) a.findViewById(R.id.list_view), 1);
		// A null next-started activity shows that tapping a gift row launches nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
