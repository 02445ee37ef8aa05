/*
 * Opens ESShare with a room serialized as JSON in its intent, then drives its send button. The
 * first test sets canned results on the sharing SDK classes and adds the two extra targets with
 * choiceTenxun and choiceQQ. It waits until all three posts and the success toast are seen, and
 * each post must start with the formatted room text and end with the typed words. The second test
 * sends to Weibo alone with no typed text and expects the failure toast.
 */
package com.daltanix.app.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.utils.JSONUtils;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.c.a_2;
import com.tencent.tauth.c;

/** Sharing a room from ESShare to Weibo, Tencent microblog and QZone through the share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ESShareTest extends AppTestBase {
	ESShare open(int shareType) {
		TTUserRoomInfo room = new TTUserRoomInfo();
		room.setRoomId(20001);
		room.setNickname("Mia");
		room.setPoster_272_url("http://img.example/p.jpg");
		Intent i = new Intent().putExtra("roomInfo", JSONUtils.ToJsonString(room)).putExtra("shareType", shareType);
		return Robolectric.buildActivity(ESShare.class, i).setup().get();
	}

	@Test
	public void shareRoomToWeiboMicroblogAndQzone() throws Exception {
		ESShare s = open(RoomSharePop.SHARE_SINA);
		for (int word : new int[] { R.string.es_share_qzone, R.string.es_bind_weibo, R.string.es_share_tenxun }) {
			assertNotNull(find(s.getWindow().getDecorView(), str(word)));// each share button shows its word
		}
		// A ret of 0 and a reply carrying an id are the results given here for a successful share.
		c.setTestResult(new JSONObject().put("ret", 0));
		StatusesAPI.setTestResult("{\"id\":1}");
		type(s, R.id.share_edit_text, "快来看");
		s.choiceTenxun(null);
		s.choiceQQ(null);
		s.findViewById(R.id.right_bt).performClick();
		String ok = str(R.string.es_room_share_success);
		// The three posts and the toast arrive asynchronously, so all four are awaited in one
		// condition.
		waitFor(() -> c.shared != null && a_2.posted != null && StatusesAPI.posted != null && ok.equals(toast()));
		String room = String.format(str(R.string.es_wechat_content), "Mia");
		for (String text : new String[] { StatusesAPI.posted, a_2.posted, c.shared.getString("summary") }) {
			assertTrue(text, text.startsWith(room) && text.endsWith("快来看"));
		}
	}

	@Test
	public void cancelledWeiboShareIsReportedFailed() throws Exception {
		ESShare s = open(RoomSharePop.SHARE_SINA);
		s.findViewById(R.id.right_bt).performClick();
		String failed = str(R.string.es_room_share_failed);
		waitFor(() -> failed.equals(toast()));
	}
}
