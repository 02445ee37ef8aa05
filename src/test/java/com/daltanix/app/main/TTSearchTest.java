package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.objects.TTUserRoomInfo;

/** Searching users by id, city or style from the add screen, opening a result's card and asking it to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class TTSearchTest extends SocialTestBase {

	TTSearch search(String tab, int tabId, String keyword) throws Exception {
		ESAddActivity add = Robolectric.buildActivity(ESAddActivity.class).setup().get();
		add.findViewById(R.id.es_add_friends).performClick();
		Intent open = nextStarted();
		assertEquals(TTSearch.SEARCH_PEOPLE, open.getIntExtra("searchType", -1));
		TTSearch a = Robolectric.buildActivity(TTSearch.class, open).setup().get();
		a.findViewById(tabId).performClick();
		EditText edit = (EditText) a.findViewById(R.id.search_edit);
		assertEquals("请输入" + tab, edit.getHint().toString());
		edit.setText(keyword);
		a.findViewById(R.id.search).performClick();
		return a;
	}

	/** The add-friend button of the shown result row showing that nickname (null when the button is hidden). */
	static TextView addButton(ListView list, String nickname) {
		return find((View) find(list, nickname).getParent(), "加好友");
	}

	@Test
	public void searchByCityOpensTheCard() throws Exception {
		TTSearch search = search("城市", R.id.es_search_city_layout, "shanghai");
		ListView list = list(search);
		assertEquals(3 + 2, list.getAdapter().getCount()); // Bob, Luna, Ivy between the list's header and footer
		assertEquals("Bob", ((TTUserRoomInfo) list.getItemAtPosition(1)).getNickname());
		click(list, 1);
		Intent card = nextStarted();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getStringExtra("userInfo").contains("10002"));
		search.recreate(); // a rotation after a search
		waitFor(search::isDestroyed);
	}

	@Test
	public void emptyKeywordSearchesNothing() throws Exception {
		TTSearch a = search("用户ID", R.id.es_search_id_layout, "");
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.list_search_container));
	}

	@Test
	public void addFriendAsksOnceAndKnowsFriendsAndExpiredTokens() throws Exception {
		login(10001);
		ListView list = list(search("风格", R.id.es_search_style_layout, "a")); // nicknames with an "a"
		View row = list.getAdapter().getView(1, null, list); // my own row: no button
		assertEquals(View.GONE, row.findViewById(R.id.add_friend).getVisibility());
		list.getAdapter().getView(4, row, list); // recycled for Luna's
		assertEquals(View.VISIBLE, row.findViewById(R.id.add_friend).getVisibility());
		TextView add = addButton(list, "Luna");
		add.performClick();
		waitFor(() -> "已申请".equals(add.getText().toString()));
		assertTrue(server.state.friendAsks.get(20002L).contains(10001L));
		add.performClick();
		waitFor(() -> "已申请".equals(toast())); // asked already: 100701

		addButton(list, "Mia").performClick();
		waitFor(() -> "已经是好友".equals(toast()));

		server.state.issueToken(server.state.users.get(10001L)); // the app's token is now stale
		add.performClick();
		waitFor(() -> tokenDialogShown());
	}
}
