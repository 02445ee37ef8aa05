package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.MessageBuilder;
import com.daltanix.app.main.ESTaskActivity;
import com.sy.app.videoplayer.MediaPlayer;

/** Entering a room and watching it: owner, members, the stream, a phone call, the live end, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomWatchTest extends RoomTestBase {

	@Test
	public void enterWatchAndLeave() throws Exception {
		login(BOB);
		Peer alice = peer(ALICE);
		ChatRoom room = enter();
		assertEquals("Mia", ((TextView) room.findViewById(R.id.room_owner_name)).getText().toString());
		TTPlayCellHolder holder = TTApplication.getInstance().getPlayCellHolder();
		assertEquals("rtmp://127.0.0.1/live/" + ROOM, holder.getMediaPlayer().getAddress());
		// Alice saw Bob come in; Bob's member page lists both (the manager first).
		assertEquals(BOB, alice.got(20020122).getJSONObject("userInfo").getLong("userId"));
		click(room, R.id.room_tab_viewer);
		ListView members = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> members.getAdapter().getCount() == 2);
		assertEquals("Alice", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.name)).getText().toString());

		// A call silences the stream; hanging up brings the sound back.
		TelephonyManager phone = (TelephonyManager) room.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(holder.getMediaPlayer().isAudioPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(holder.getMediaPlayer().isAudioPlaying());

		// The anchor stops: the room shows the live end and the player closes.
		Peer mia = peer(ANCHOR);
		MediaPlayer player = holder.getMediaPlayer();
		mia.send(MessageBuilder.CAPTURE_PAUSE);
		TextView state = (TextView) room.findViewById(R.id.room_live_state);
		waitFor(() -> room.getString(R.string.tt_room_live_end).equals(state.getText().toString()));
		assertNull(holder.getMediaPlayer());
		assertFalse(player.isAudioPlaying());

		// Leaving: the room closes, its info is cleared, the others see Bob go.
		click(room, R.id.room_back);
		assertTrue(room.isFinishing());
		controller.pause().stop().destroy();
		waitFor(() -> alice.got(20020123) != null);
		assertNull(ChatRoom.getInstance());
		assertNull(AppSettings.getInstance().getRoomInfo());
	}

	@Test
	public void expiredTokenAsksToSignInAgain() throws Exception {
		login(BOB);
		AppSettings.getInstance().getMeInfo().setToken("expired");
		ChatRoom room = open();
		waitFor(() -> dialog() != null);
		assertEquals(room.getString(R.string.es_error_http_invalid_token), message(dialog()));
	}

	@Test
	public void newUserTasksOpenOnceFromTheRoom() throws Exception {
		login(BOB);
		ChatRoom room = enter();
		waitFor(() -> !AppSettings.getInstance().isTaskHintFirst());
		assertEquals(ESTaskActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		room.onReceiveTaskMsg(new JSONObject());
		assertNull(shadowOf(room).getNextStartedActivity());
	}
}
