/*
 * Routes a tapped notification, read from the serializable "mesObject" extra, to the screen its
 * type names, and then closes itself. Chat and live-show types enter a room through
 * CommonUtils.enterChatRoom. The static StoragePaths.lastTick records the id entered last, so a
 * later notification can tell whether it targets the same room. When a different id is recorded,
 * an OK/Cancel dialog asks before switching, and the confirmShowing flag keeps onCreate from
 * finishing the activity until a button is pressed.
 */
package com.daltanix.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.ESNotification;
import com.daltanix.app.room.ChatRoom;
import com.daltanix.app.utils.CommonUtils;

public class TransActivity extends Activity {

	Activity transActivity;
	ESNotification notiInfo;
	private String type;
	private String url;
	long userId;
	private boolean confirmShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transActivity = this;

		setContentView(R.layout.es_trans_layout);

		// The extra is cast and used without a null check, so the activity expects to be started
		// with an ESNotification under this key.
		notiInfo = (ESNotification) getIntent().getSerializableExtra("mesObject");

		type = notiInfo.getType();

		// url and userId are filled only for the listed types; for "privateChat" userId keeps its
		// default of 0.
		if (type != null && (type.equals("activity") || type.equals("meet") || type.equals("showing")
				|| type.equals("chat") || type.equals("discussion") || type.equals("addfriend") || type.equals("new"))) {

			url = notiInfo.getUrl();
			userId = notiInfo.getUserRoomInfo().getUserId();

		}

		// Types other than these four reach no handler and only lead to finish below.
		if ("showing".equals(type)) {
			goAnchorShow();

		} else if ("addfriend".equals(type)) {
			goAddFriendsActivity();

		} else if ("chat".equals(type)) {

			goChatRoomActivity();

		} else if ("privateChat".equals(type)) {
			goChatRoomActivity();

		}

		// Finishing here is skipped while a dialog from the go* methods is showing; the dialog
		// buttons call finish instead.
		if (!confirmShowing) {
			finish();
		}

	}

	private void goChatRoomActivity() {

		// Without a network nothing is entered, and onCreate finishes the activity.
		if (MyHttpClient.isNetworkAvailable(this)) {

			notiInfo.getUserRoomInfo();

			// A lastTick of 0 means no room is recorded, so the room is entered at once with 0 as
			// the third argument.
			if (StoragePaths.lastTick == 0) {
				CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), this, 0);
				
			} else {
				// The same id as the recorded one is entered again without a prompt, with a
				// different third argument.
				if (StoragePaths.lastTick == userId) {
					StoragePaths.lastTick = userId;

					CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), this, 131072);

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.app_name);

					builder.setMessage(R.string.es_room_instance);
					builder.setPositiveButton(R.string.es_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Finishes the open ChatRoom screen held in the static field and
							// clears the field before the new room is entered.
							if(ChatRoom.chatRoomView != null) {
								ChatRoom.chatRoomView.finish();
								ChatRoom.chatRoomView = null;
							}
							
							CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), transActivity, 536870912);
							// lastTick changes only after OK; Cancel leaves the earlier id
							// recorded.
							StoragePaths.lastTick = userId;
							TransActivity.this.finish();

						}
					});

					builder.setNegativeButton(R.string.es_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TransActivity.this.finish();
						}
					});

					builder.create().show();
					// Set right after show, so onCreate sees it on return and skips finish.
					confirmShowing = true;
				}
			}

		}

	}

	/**
	 * Follows the flow of goChatRoomActivity, but keys everything on the room id, which overwrites
	 * userId; a room id of 0 or below does nothing.
	 */
	private void goAnchorShow() {

		userId = notiInfo.getUserRoomInfo().getRoomId();

		if (userId > 0) {

			if (MyHttpClient.isNetworkAvailable(this)) {

				if (StoragePaths.lastTick == 0) {

					CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), this, 0);
					
				} else {
					if (StoragePaths.lastTick == userId) {
						StoragePaths.lastTick = userId;

						CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), this, 131072);
					} else if (notiInfo.getUserRoomInfo().getUserId() != userId) {

						// The prompt appears only when the room's user id differs from its room
						// id; for example, with lastTick 7, room id 5 and user id 5, nothing is
						// entered and the activity just finishes.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.app_name);

						builder.setMessage(R.string.es_room_instance);
						builder.setPositiveButton(R.string.es_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if(ChatRoom.chatRoomView != null) {
									ChatRoom.chatRoomView.finish();
									ChatRoom.chatRoomView = null;
								}
									
								CommonUtils.enterChatRoom(notiInfo.getUserRoomInfo(), transActivity, 536870912);
								// userId holds the room id at this point, so lastTick records the
								// room id.
								StoragePaths.lastTick = userId;
								TransActivity.this.finish();

							}
						});

						builder.setNegativeButton(R.string.es_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TransActivity.this.finish();
							}
						});
						builder.create().show();
						confirmShowing = true;

					}
				}

			}

		}

	}

	/**
	 * Opens ESMineActivity with showNewFriend set to true, and only when a network is available.
	 */
	private void goAddFriendsActivity() {
		if (MyHttpClient.isNetworkAvailable(this)) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("showNewFriend", true);
			intent.putExtras(b);
			intent.setClass(this, ESMineActivity.class);
			startActivity(intent);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
