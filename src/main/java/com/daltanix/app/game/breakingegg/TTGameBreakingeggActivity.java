package com.daltanix.app.game.breakingegg;

import android.os.Bundle;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.MessageParser;
import com.daltanix.app.room.ChatRoom;

import org.json.JSONObject;

/**
 * 砸金蛋: the game room TTGameFragment opens (extra "roomInfo", the room BreakingEggRoomRequest found). It is a
 * room (socket, chat, gifts) with GameBreakingEggView over its video; a hammer goes out as a game frame
 * (MessageBuilder.buildGameRequest) and the room answers 10010230 with the prize.
 */
public class TTGameBreakingeggActivity extends ChatRoom {
	private GameBreakingEggView gameView;
	/** True while the hammer swings: the prize waits until the egg breaks. */
	private boolean pauseNotifyListUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is already finishing after the room's onCreate, no game view is added
		// and gameView stays null.
		if (!isFinishing()) {
			gameView = new GameBreakingEggView(this);
			getRoomViewChatLayout().addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * 10010230: my prize goes to the game, which shows it when the egg breaks and then writes it in the chats;
	 * another player's goes to the chats at once.
	 */
	@Override
	public void onReceiveBrekingegg(JSONObject jObj) {
		// Only the signed-in user's own prize goes to the game view; every other player's takes
		// the room's normal path.
		if (MessageParser.getUserId(jObj) != AppSettings.getInstance().getUserId()) {
			super.onReceiveBrekingegg(jObj);
			return;
		}
		gameView.setBreakingEggMessage((int) MessageParser.getUserId(jObj), jObj.optString("nickName"),
				jObj.optInt("giftId"), jObj.optString("giftName"), jObj.optString("winType"), jObj.optString("giftUrl"));
		// winType and giftName are joined with no separator before filling the award string.
		gameView.setAwardResult(getString(R.string.tt_breakingegg_award, jObj.optString("winType") + jObj.optString("giftName")));
		gameView.setBalacneView();
		// The message, award text and balance are all set first, so the break animation starts
		// with them in place.
		gameView.showEggBreaking();
	}

	/**
	 * Within this class only the setter changes the flag.
	 */
	public boolean getPauseNotifyListUpdate() {
		return pauseNotifyListUpdate;
	}

	public void setPauseNotifyListUpdate(boolean pause) {
		pauseNotifyListUpdate = pause;
	}
}
