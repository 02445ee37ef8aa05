package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.Rank.TTRank;
import com.daltanix.app.share.ESShare;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** The room's share pop and its contribution rank. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomShareRankTest extends RoomTestBase {

	@Test
	public void sharePop() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		View pop = share(room);
		pop.findViewById(R.id.weixin_share).performClick();
		assertEquals(room.getString(R.string.tt_share_wechat_failed), toast());
		assertNull(room.getRoomPoper().getRoomPoperImp());
		IWXAPI.setTestResult(true);
		int toasts = ShadowToast.shownToastCount();
		share(room).findViewById(R.id.weixin_share).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());

		share(room).findViewById(R.id.sms_share).performClick();
		Intent sms = shadowOf(room).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("roomId=" + ROOM));
		// QQ zone needs a QQ sign-in first.
		share(room).findViewById(R.id.qq_share).performClick();
		assertEquals(room.getString(R.string.es_room_share_qq_bind_hint), message(dialog()));
		// Weibo too: its sign-in runs from the dialog, then the share screen opens for Weibo and shares the room's poster.
		share(room).findViewById(R.id.weibo_share).performClick();
		weiboIdentity("wb-1");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		share(room).findViewById(R.id.weibo_share).performClick();
		Intent intent = shadowOf(room).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("shareType", -1));
		ESShare weibo = Robolectric.buildActivity(ESShare.class, intent).setup().get();
		weibo.findViewById(R.id.right_bt).performClick();
		waitFor(() -> room.getString(R.string.es_room_share_failed).equals(toast())); // the stand-in answers cancelled
	}

	@Test
	public void contributionRank() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		click(room, R.id.room_rank_btn);
		Intent intent = shadowOf(room).getNextStartedActivity();
		assertEquals(ANCHOR, intent.getLongExtra("com.es.app.Rank.ESRank.userId", 0));
		TTRank rank = Robolectric.buildActivity(TTRank.class, intent).setup().get();
		// This show: only Alice gave; this week Bob too, less.
		ListView list = rankList(rank, 1);
		assertEquals("Alice", text(list, 0, R.id.name));
		rank.findViewById(R.id.rank_tab_week).performClick();
		list = rankList(rank, 2);
		assertEquals("Alice", text(list, 0, R.id.name));
		assertEquals("500", text(list, 1, R.id.money_text));
		// After a rotation the screen comes back on this show's tab.
		rankList(Robolectric.buildActivity(TTRank.class, intent).setup().recreate().get(), 1);
	}

	static View share(ChatRoom room) {
		click(room, R.id.room_share_btn);
		return room.getRoomPoper().getPopupWindow().getContentView();
	}

	static ListView rankList(TTRank rank, int rows) throws InterruptedException {
		ListView[] list = new ListView[1];
		waitFor(() -> (list[0] = (ListView) rank.findViewById(R.id.list_view)) != null && list[0].getAdapter() != null
				&& list[0].getAdapter().getCount() - 2 == rows);
		return list[0];
	}

	/** A view's text in the row of the rank's own adapter (the list adds a header row). */
	static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}
}
