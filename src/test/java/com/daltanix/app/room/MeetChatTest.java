package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;

/** Video chat (连麦): the anchor takes a viewer into its video; the viewer's camera and microphone go out. */
@RunWith(RobolectricTestRunner.class)
public class MeetChatTest extends RoomTestBase {

	@Test
	public void anchorTakesMeIntoItsVideo() throws Exception {
		login(BOB);
		Peer mia = peer(ANCHOR), alice = peer(ALICE);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// One back camera at id 0; the meet is expected to open that camera.
		ShadowCamera.addCameraInfo(0, back);
		// The microphone, as a test hears it: how often the recorder reads it.
		AtomicInteger reads = new AtomicInteger();
		// The sleep keeps the recorder's loop from spinning. Returning size reports a full buffer
		// on every read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				reads.incrementAndGet();
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		ChatRoom room = enter();
		mia.send(10010002, "dUserId", BOB);
		waitFor(() -> reads.get() > 0);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// Everyone plays the meet's stream; Bob does not hear himself.
		String meet = "rtmp://127.0.0.1/meet/" + ROOM + "_10002";
		// All players in the room, Bob's too, switch to the meet's address.
		TTPlayCellHolder holder = TTApplication.getInstance().getPlayCellHolder();
		waitFor(() -> holder.getMediaPlayer() != null && meet.equals(holder.getMediaPlayer().getAddress()));
		// Bob's own player is muted so he does not hear himself.
		assertFalse(holder.getMediaPlayer().isAudioPlaying());
		assertEquals(meet, alice.got(10010004).getString("mediaAddress"));
		ListView chat = room.getRoomPublicChatView().getListView();
		assertEquals(room.getString(R.string.tt_meet_accepted), ((TextView) chat.getAdapter()
				.getView(chat.getAdapter().getCount() - 1, null, chat).findViewById(R.id.tv_chatcontent)).getText().toString());

		// In the background the microphone rests; back in the room it is read again.
		controller.pause();
		// Pausing must stop the reads; the count is checked as steady, not zero.
		assertQuiet(reads);
		controller.resume();
		// The count is taken before the wait, so only reads after resume count.
		int resumed = reads.get();
		waitFor(() -> reads.get() > resumed);

		// The anchor ends the show: the microphone and the meet's player stop.
		mia.send(10010211);
		// The meet's player is released; the reads must stop too.
		waitFor(() -> holder.getMediaPlayer() == null);
		assertQuiet(reads);

		// Taken in again, then leaving the room lets the microphone go.
		mia.send(10010002, "dUserId", BOB);
		// Taken in again, the reads resume from this count.
		int again = reads.get();
		waitFor(() -> reads.get() > again);
		controller.pause().stop().destroy();
		assertQuiet(reads);
		assertTrue(ChatRoom.getInstance() == null);
	}

	/**
	 * 50 ms lets a read already running finish; then the count must not move for 100 ms. That
	 * shows the reads stopped, not that they never restart.
	 */
	private static void assertQuiet(AtomicInteger reads) throws InterruptedException {
		Thread.sleep(50);
		int n = reads.get();
		Thread.sleep(100);
		assertEquals(n, reads.get());
	}
}
