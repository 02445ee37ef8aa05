/*
 * Drives the name-card sub-screens in Robolectric: the attention and fans lists, a user's dynamics
 * with their comment thread, and the props grid. Each screen is opened by clicking a labelled
 * entry on a card, taken from the started intent with next(), and then polled through list() until
 * its adapter holds the expected rows. Server-side effects are checked by reading server.state
 * directly. Reissuing a user's token there leaves the app's token stale, so the next request ends
 * in a dialog.
 */
package com.daltanix.app.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;

/** Attention and fans lists, a user's dynamics with comments, and props with the car switch. */
@RunWith(RobolectricTestRunner.class)
public class NamecardListsTest extends NamecardTestBase {

	/** The pull-to-refresh list on screen once it holds rows besides its header and footer. */
	static ListView list(Activity a, int rows) throws InterruptedException {
		// This polls because the list view and its adapter appear asynchronously. The count must
		// equal rows + 2 exactly, for the header and footer, so a list that holds more rows never
		// matches.
		waitFor(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() == rows + 2);
		return (ListView) a.findViewById(R.id.list_view);
	}

	@Test
	public void attentionAndFansOpenCards() throws Exception {
		login("alice", "alice123");
		TTMyNameCard mine = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		click(mine.findViewById(R.id.mynamecard_root_view), "关注");
		TTUserAttentionActivity attention = next(TTUserAttentionActivity.class);
		assertEquals("我的关注", text(attention, R.id.es_title_text));
		ListView follows = list(attention, 2); // Mia and Nova
		server.state.follow(10001, 20002);
		// A down event, a move 590 pixels lower and an up event form a pull-down gesture, while
		// the new follow exists only on the server.
		follows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		follows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
		follows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0)); // pulled down
		// Idling the main looper runs the work posted by the gesture before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Four adapter rows are still the two follows plus header and footer, so the follow added
		// before the pull does not show yet.
		assertEquals(4, follows.getAdapter().getCount()); // a refresh within 15 s of the load keeps the list
		follows.performItemClick(null, 1, 1);
		TTOtherNameCard mia = next(TTOtherNameCard.class);
		waitFor(() -> "直播中".equals(text(mia, R.id.tt_live_status_text)));

		click(mia.findViewById(R.id.mynamecard_root_view), "粉丝");
		TTUserFansActivity fans = next(TTUserFansActivity.class);
		assertEquals("Mia的粉丝", text(fans, R.id.es_title_text));
		list(fans, 1).performItemClick(null, 1, 1); // Alice herself
		next(TTMyNameCard.class);
		// Both lists come back after a rotation (Luna followed above).
		list(Robolectric.buildActivity(TTUserAttentionActivity.class, attention.getIntent()).setup().recreate().get(), 3);
		// Both screens are rebuilt from their original intents, so they load the same user's
		// lists. A fresh load of the attention list includes the follow made on the server, hence
		// three rows.
		list(Robolectric.buildActivity(TTUserFansActivity.class, fans.getIntent()).setup().recreate().get(), 1);
	}

	@Test
	public void dynamicsShowCommentsAndTakeOne() throws Exception {
		login("bob", "bob123");
		TTOtherNameCard mia = TTOtherNameCardTest.card(20001, "Mia");
		click(mia.findViewById(R.id.mynamecard_root_view), "动态");
		TTNameCardDynomicActivity dynamics = next(TTNameCardDynomicActivity.class);
		list(dynamics, 1);
		click(dynamics.findViewById(R.id.list_view), "Tonight at eight");
		TTUserDynamic dynamic = next(TTUserDynamic.class);
		ListView comments = list(dynamic, 3); // the news item and two comments
		View row = comments.getAdapter().getView(2, null, comments);
		TextView first = row.findViewById(R.id.content);
		// The expected text formats 1700000100000 ms in the device's default time zone, so the
		// screen must scale the stored seconds by 1000 for the dates to match.
		assertEquals(new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date(1700000100000L)),
				((TextView) row.findViewById(R.id.date)).getText().toString()); // commentTime is in seconds
		// Exactly one ImageSpan means the bracketed emotion code in the comment text was drawn as
		// an image.
		assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class).length); // 好听[微笑]

		dynamic.findViewById(R.id.emotion_btn).performClick();
		GridView emo = dynamic.findViewById(R.id.emo_view);
		waitFor(() -> emo.getChildCount() > 0);
		// Picking the first grid item puts its emotion into the input, and it is sent as the
		// bracketed code the content check expects.
		emo.performItemClick(emo.getChildAt(0), 0, 0);
		click(dynamic.findViewById(R.id.second_layout), "发送");
		// Two comments existed, so a size of 3 shows that the send reached the server, and the
		// news item's commentCount rises with it.
		waitFor(() -> server.state.comments.size() == 3);
		assertEquals("[微笑]", server.state.comments.get(2).getString("content"));
		assertEquals(3, server.state.news.get(0).getInt("commentCount"));

		// Reissuing Bob's token on the server invalidates the app's copy, so the next send must
		// end in a dialog and leave the comments at three.
		server.state.issueToken(server.state.users.get(10002L));
		click(dynamic.findViewById(R.id.second_layout), "发送");
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals(3, server.state.comments.size());
	}

	@Test
	public void dynamicsAndCommentsLoadPageByPage() throws Exception {
		login("bob", "bob123");
		addOlderNews(10); // Mia: 11 news, the first with 11 comments; pages of ten
		// The nine comments continue the ids from 3 with rising times, so added to the two already
		// on news 1 they make eleven, and "more 8" comes last.
		for (int i = 0; i < 9; i++) {
			server.state.comments.add(new JSONObject().put("commentId", 3 + i).put("newsId", "1").put("userId", 10002)
					.put("nickname", "Bob").put("content", "more " + i).put("commentTime", 1700000200L + i));
		}
		click(TTOtherNameCardTest.card(20001, "Mia").findViewById(R.id.mynamecard_root_view), "动态");
		TTNameCardDynomicActivity dynamics = next(TTNameCardDynomicActivity.class);
		// The first list call waits for a page of ten, loadMore asks for the next page, and the
		// second call waits for all eleven.
		loadMore(list(dynamics, 10));
		list(dynamics, 11);
		click(dynamics.findViewById(R.id.list_view), "Tonight at eight");
		TTUserDynamic dynamic = next(TTUserDynamic.class);
		ListView comments = list(dynamic, 1 + 10); // the news item and the first ten comments
		loadMore(comments);
		list(dynamic, 1 + 11);
		// Position 0 is the header and 1 the news item, so positions 2 to 12 hold comments 1 to
		// 11. Position 12 is therefore the last one added, "more 8".
		assertEquals("more 8", ((TextView) comments.getAdapter().getView(12, null, comments).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void propsSwitchCarsWithTimeLeft() throws Exception {
		login("alice", "alice123");
		TTMyNameCard mine = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		click(mine.findViewById(R.id.mynamecard_root_view), "道具");
		TTUserPropSActivity props = next(TTUserPropSActivity.class);
		GridView grid = props.findViewById(R.id.listview_item_gridview);
		// Both the adapter count and the laid-out children are awaited, because the asserts read
		// child views that exist only after layout.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 4 && grid.getChildCount() >= 4);
		assertEquals("剩余30天", ((TextView) grid.getChildAt(0).findViewById(R.id.gridview_item_text)).getText().toString());

		// Success shows on the server, where the user's cars entry takes ucId 502.
		grid.performItemClick(grid.getChildAt(1), 1, 1); // 越野车
		waitFor(() -> server.state.things.get(10001L).optJSONObject("cars").optInt("ucId") == 502);
		grid.performItemClick(grid.getChildAt(2), 2, 2); // 老爷车, expired
		waitFor(() -> "更换失败".equals(toast()));
		// The failed switch to the expired car leaves the server's current car at 502.
		assertTrue(server.state.thingsOf(10001).getJSONObject("cars").getInt("ucId") == 502);
	}
}
