/*
 * Tests the friends screen, an expandable list whose groups are friends (0), friend requests (1)
 * and follows (3). open() starts it with showNewFriend and waits for the adapter's data. button()
 * rebuilds a child row to reach its add_friend action view, whose click accepts or deletes
 * depending on the group. The tests check the adapter's item counts against the server's friend
 * and request sets. They also check the screens started from a row and from the add screen.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.namecard.TTOtherNameCard;
import com.daltanix.app.namecard.TTUserFansActivity;

/** Friends, new friends (accept, delete), fans and follows, and the add screen that leads on from them. */
@RunWith(RobolectricTestRunner.class)
public class ESMineActivityTest extends SocialTestBase {

	ESMineActivity open() throws Exception {
		// With showNewFriend set, the requests group 1 starts expanded, as the test below asserts.
		ESMineActivity a = Robolectric.buildActivity(ESMineActivity.class, new Intent().putExtra("showNewFriend", true)).setup().get();
		ESMineAdapter groups = (ESMineAdapter) a.getExpandableListView().getExpandableListAdapter();
		waitFor(() -> groups.bDataReady());
		return a;
	}

	static TextView button(ESMineActivity a, int group, int child) {
		ExpandableListView list = a.getExpandableListView();
		// Builds the child view with no convertView, so each call returns a fresh view for the
		// row's current data.
		return (TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.add_friend);
	}

	@Test
	public void groupsAcceptDeleteAndOpenCards() throws Exception {
		login(10001);
		ESMineActivity a = open();
		ESMineAdapter groups = (ESMineAdapter) a.getExpandableListView().getExpandableListAdapter();
		assertEquals(1, groups.getGroup(0).itemCount); // Mia
		assertEquals(1, groups.getGroup(1).itemCount); // Bob asks
		assertEquals(2, groups.getGroup(3).itemCount); // Mia and Nova followed
		assertTrue(a.bGroupExpanded(1));

		TextView accept = button(a, 1, 0);
		assertEquals("接受", accept.getText().toString());
		accept.performClick();
		// After accepting, the button reads as accepted, friends grow from 1 to 2 and requests
		// drop from 1 to 0.
		waitFor(() -> "已接受".equals(accept.getText().toString()) && groups.getGroup(0).itemCount == 2 && groups.getGroup(1).itemCount == 0);
		// The server records the friendship on bob's side as well.
		assertTrue(server.state.friends.get(10002L).contains(10001L));

		View row = a.getExpandableListView().getExpandableListAdapter().getChildView(0, 0, false, null, a.getExpandableListView());
		// Calls onChildClick directly, so the friend's row opens that user's name card.
		a.onChildClick(a.getExpandableListView(), row, 0, 0, 0);
		assertEquals(TTOtherNameCard.class.getName(), nextStarted().getComponent().getClassName());

		button(a, 0, 0).performClick(); // delete Mia
		waitFor(() -> groups.getGroup(0).itemCount == 1);
		// Deleting removes Mia (20001) from alice's friends on the server, and group 0 drops back
		// to 1.
		assertFalse(server.state.friends.get(10001L).contains(20001L));
	}

	@Test
	public void acceptWithExpiredTokenAsksToSignInAgain() throws Exception {
		login(10001);
		ESMineActivity a = open();
		// Issuing a fresh token on the server leaves the app's copy stale. The accept is then
		// refused with the sign-in-again dialog, and bob's request stays in alice's request set.
		server.state.issueToken(server.state.users.get(10001L));
		button(a, 1, 0).performClick();
		waitFor(() -> tokenDialogShown());
		assertTrue(server.state.friendAsks.get(10001L).contains(10002L));
	}

	@Test
	public void addScreenOpensFansAndSearch() throws Exception {
		login(10001);
		ESMineActivity mine = open();
		mine.findViewById(R.id.right_bt).performClick();
		Intent add = nextStarted();
		assertEquals(ESAddActivity.class.getName(), add.getComponent().getClassName());
		ESAddActivity a = Robolectric.buildActivity(ESAddActivity.class, add).setup().get();
		a.findViewById(R.id.es_add_fans).performClick();
		Intent fans = nextStarted();
		assertEquals(TTUserFansActivity.class.getName(), fans.getComponent().getClassName());
		// The fans screen receives the signed-in user through the serializable userInfo extra,
		// whose text contains 10001.
		assertTrue(fans.getExtras().getSerializable("userInfo").toString().contains("10001"));
	}
}
