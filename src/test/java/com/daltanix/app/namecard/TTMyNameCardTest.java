/*
 * Checks the signed-in user's own card in Robolectric: the profile fields, the photo strip with
 * upload and delete, the level screen, and the screens opened from labelled entries. A gallery
 * pick is simulated by capturing the request for result, registering JPEG bytes for a content URI
 * with the shadow content resolver, and delivering RESULT_OK with that URI. Another test stops the
 * server to check that the stored profile still fills the card.
 */
package com.daltanix.app.namecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.daltanix.app.R;
import com.daltanix.app.account.ESSetting;

/** My card: profile, photo upload from the gallery, photo delete, level, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TTMyNameCardTest extends NamecardTestBase {

	@Test
	public void showsProfileUploadsAndDeletesPhotos() throws Exception {
		login("alice", "alice123");
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		ESPhotoLayout photos = card.findViewById(R.id.namecard_photo_ayout);
		// The strip holds one tile per photo plus an add tile, so two children mean one photo.
		waitFor(() -> photos.getChildCount() == 2); // one photo and the add tile
		assertEquals("Alice", text(card, R.id.room_username));
		assertEquals("2", text(card, R.id.tt_name_card_attention_count));

		photos.getChildAt(1).findViewById(R.id.photo_img).performClick();
		click(card.getRoomPoper().getPopupWindow().getContentView(), "从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		// The pick is started for result with request code 4, and receiveResult below answers that
		// same intent.
		assertEquals(4, pick.requestCode);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 40x30 JPEG is encoded so the card has decodable image bytes to read from the
		// stream and upload.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shadowOf(card.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		waitFor(() -> photos.getChildCount() == 3);
		// The upload shows both as a third tile and as a second entry in the server's photoList.
		assertEquals(2, server.state.thingsOf(10001).getJSONArray("photoList").length());

		photos.getChildAt(0).findViewById(R.id.photo_img).performClick();
		click(card.getRoomPoper().getPopupWindow().getContentView(), "删除照片");
		waitFor(() -> photos.getChildCount() == 2);
		assertEquals("1000102", server.state.thingsOf(10001).getJSONArray("photoList").getJSONObject(0).getString("photoId"));
	}

	@Test
	public void failedProfileRequestLeavesTheStoredProfileUsable() throws Exception {
		login("alice", "alice123");
		// With the server stopped the profile request fails, and waiting for the latest dialog to
		// close makes sure that failure path has run before the name is read.
		server.stop();
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Alice", text(card, R.id.room_username));
	}

	@Test
	public void opensLevelEditAndSettings() throws Exception {
		login("alice", "alice123");
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		waitFor(() -> ((ESPhotoLayout) card.findViewById(R.id.namecard_photo_ayout)).getChildCount() > 0);
		click(card.findViewById(R.id.mynamecard_root_view), "等级");
		TTUserLvActivity level = next(TTUserLvActivity.class);
		assertEquals("距下一级还差600星币", text(level, R.id.es_rich_up_text)); // rich level 3 spans 3000..4000, 3400 spent
		assertEquals("距下一级还差1000星币", text(level, R.id.es_anchor_up_text));

		click(card.findViewById(R.id.mynamecard_root_view), "编辑资料");
		next(TTEditMyNameCard.class);
		click(card.findViewById(R.id.mynamecard_root_view), "设置");
		// The settings screen is taken from the application's queue of started activities rather
		// than through next().
		assertEquals(ESSetting.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
