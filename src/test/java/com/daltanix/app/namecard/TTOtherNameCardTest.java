/*
 * Opens another user's card from a serialized TTUserInfo and checks what it shows and does against
 * the test server. card() waits until the photo strip has children or the no-photo text shows, so
 * every check starts on a loaded card. One test follows and unfollows Nova as alice, each through
 * a confirm dialog, and then opens the details screen. The other runs with nobody logged in and
 * checks Mia's live label, her photos, the login pop on follow and the jump into her room.
 */
package com.daltanix.app.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.TTUserInfo;
import com.daltanix.app.photoviewer.ImagePagerActivity;
import com.daltanix.app.utils.JSONUtils;

/** Another user's card: follow state, follow and unfollow, live label, details, photos, and the logged-out login pop. */
@RunWith(RobolectricTestRunner.class)
public class TTOtherNameCardTest extends NamecardTestBase {

	static TTOtherNameCard card(long userId, String nickname) throws Exception {
		TTUserInfo user = new TTUserInfo();
		user.setUserId(userId);
		user.setNickname(nickname);
		TTOtherNameCard card = Robolectric.buildActivity(TTOtherNameCard.class,
				new Intent().putExtra("userInfo", JSONUtils.ToJsonString(user))).setup().get();
		waitFor(() -> ((ESPhotoLayout) card.findViewById(R.id.namecard_photo_ayout)).getChildCount() > 0
				|| card.findViewById(R.id.tt_no_photo_text).isShown());
		return card;
	}

	@Test
	public void followsUnfollowsAndShowsDetails() throws Exception {
		login("alice", "alice123");
		TTOtherNameCard card = card(20003, "Nova"); // followed by Alice, not live
		waitFor(() -> "取消关注".equals(text(card, R.id.send_follow_txt)));
		assertEquals("未直播", text(card, R.id.tt_live_status_text));

		click(card.findViewById(R.id.send_follow_txt), "取消关注");
		// The change is confirmed in a dialog before its state is checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
		waitFor(() -> "关注".equals(text(card, R.id.send_follow_txt)));
		// The server's follow list for alice, user 10001, must no longer hold Nova.
		assertFalse(server.state.followsOf(10001).contains(20003L));

		click(card.findViewById(R.id.send_follow_txt), "关注");
		ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
		// Both conditions are polled together, because the server and the label update separately.
		waitFor(() -> server.state.followsOf(10001).contains(20003L) && "取消关注".equals(text(card, R.id.send_follow_txt)));

		click(card.findViewById(R.id.mynamecard_root_view), "详细资料");
		TTOtherEidtNameCard details = next(TTOtherEidtNameCard.class);
		assertEquals("Nova", text(details, R.id.edit_nickname));
		// The details screen must show 暂无 in the encounter field for this user.
		waitFor(() -> "暂无".equals(text(details, R.id.es_name_card_encount_name)));
	}

	@Test
	public void liveLabelPhotosAndLoggedOutFollow() throws Exception {
		TTOtherNameCard card = card(20001, "Mia"); // live, two photos, five free gifts, nobody logged in
		waitFor(() -> "直播中".equals(text(card, R.id.tt_live_status_text)));
		assertEquals("5", text(card, R.id.tt_free_gift_text));

		ESPhotoLayout photos = card.findViewById(R.id.namecard_photo_ayout);
		assertEquals(2, photos.getChildCount()); // no add tile on another user's card
		// Tapping the second photo must open the viewer at index 1 of the two photos.
		photos.getChildAt(1).findViewById(R.id.photo_img).performClick();
		ImagePagerActivity viewer = next(ImagePagerActivity.class);
		// The pager is read as the first child of the activity's content view.
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		click(card.findViewById(R.id.send_follow_txt), "关注");
		// With nobody logged in, follow shows the login pop, and user 0 must gain no follow on the
		// server.
		assertTrue(card.getRoomPoper().isRoomPop()); // the login pop
		assertFalse(server.state.followsOf(0).contains(20001L));

		card.findViewById(R.id.tt_live_status_text).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName()
				.endsWith("ChatRoom"));
		// The room entered is looked up on the server to confirm that its owner is Mia, user
		// 20001.
		assertEquals(20001L, server.state.rooms.get(AppSettings.getInstance().getRoomInfo().getRoomId()).userId); // Mia's room
	}
}
