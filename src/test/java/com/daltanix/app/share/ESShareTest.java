package com.daltanix.app.share;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.R;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.poplayout.RoomSharePop;
import com.daltanix.app.utils.JSONUtils;
import com.sina.weibo.sdk.openapi.StatusesAPI;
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
		c.setTestResult(new JSONObject().put("ret", 0));
		StatusesAPI.setTestResult("{\"id\":1}");
		s.choiceTenxun(null);
		s.choiceQQ(null);
		int before = ShadowToast.shownToastCount();
		s.findViewById(R.id.right_bt).performClick();
		String ok = str(R.string.es_room_share_success);
		waitFor(() -> ShadowToast.shownToastCount() == before + 2 && ok.equals(toast()));
	}

	@Test
	public void cancelledWeiboShareIsReportedFailed() throws Exception {
		ESShare s = open(RoomSharePop.SHARE_SINA);
		s.findViewById(R.id.right_bt).performClick();
		String failed = str(R.string.es_room_share_failed);
		waitFor(() -> failed.equals(toast()));
	}
}
