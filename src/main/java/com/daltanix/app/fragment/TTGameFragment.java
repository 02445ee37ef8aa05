/*
 * Shows the game entry screen and starts games from its tiles. Clicking the Q tile opens
 * ESGameActivity. Clicking the egg tile shows a login dialog when no user is logged in, and
 * otherwise posts a room request with a progress HUD shown. The response callback hides the HUD
 * and parses the room. If the server tag is 0 and a nonzero room id came back, it opens the
 * breaking-egg activity with the room as JSON; otherwise it shows a toast.
 */
package com.daltanix.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltanix.app.R;
import com.daltanix.app.TTApplication;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.data.request.BreakingEggRoomRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.game.breakingegg.TTGameBreakingeggActivity;
import com.daltanix.app.objects.TTCatalogInfo;
import com.daltanix.app.objects.TTUserRoomInfo;
import com.daltanix.app.room.ESGameActivity;
import com.daltanix.app.room.poplayout.RoomPoper;
import com.daltanix.app.utils.CommonUtils;
import com.daltanix.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class TTGameFragment extends Fragment implements View.OnClickListener {
	private View fragmentView;
	private TTCatalogInfo catalogInfo;
	/**
	 * The HUD currently shown, or null. showLoadingView creates it at most once, and
	 * hideLoadingView dismisses and clears it.
	 */
	private ProgressHUD progressdialog = null;
	/**
	 * Popup helper over the root view; it stays null until onCreateView succeeds.
	 */
	private RoomPoper roomPoper;
	private final int GAME_MESSAGE_DOWNLOAD = 0x10000;
	private final int GAME_MESSAGE_DOWNLOADING = GAME_MESSAGE_DOWNLOAD + 1;
	private final int GAME_MESSAGE_DOWNLOADED = GAME_MESSAGE_DOWNLOAD + 2;
	private final int GAME_MESSAGE_DOWNLOADFAILED = GAME_MESSAGE_DOWNLOAD + 3;
	private final int GAME_MESSAGE_DOWNLOADCANCELLED = GAME_MESSAGE_DOWNLOAD + 4;

	public static TTGameFragment newInstance(TTCatalogInfo catalogInfo) {
		TTGameFragment fragment = new TTGameFragment();

		Bundle args = new Bundle();
		args.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The activity reads the room under the extra key "roomInfo", as JSON (RoomUtil.getRoomInfo).
	 */
	final void startBreakingEgg(TTUserRoomInfo RoomInfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", JSONUtils.ToJsonString(RoomInfo));
		intent.setClass(getActivity(), TTGameBreakingeggActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void startQGame() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ESGameActivity.class);
		startActivity(intent);
	}

	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	public RoomPoper getRoomPoper() {
		return roomPoper;
	}

	

	/** 隐藏加载提示框 */
	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tt_game_q_layout:
			startQGame();
			break;
		case R.id.tt_game_egg_layout:
			if (!AppSettings.getInstance().isLoggedIn()) {
				if (!AppSettings.getInstance().isLoggedIn()) {
					CommonUtils.showHideLoginDialog(
							getActivity().findViewById(R.id.tt_game_fragement_root),
							getActivity());
				}
			} else {
				TTApplication.getInstance().logout();
				postBreakingeggData(); // 获取数据，打开砸蛋游戏
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception during setup leaves result null, so the fragment then has no view.
		View result = null;
		try {
			catalogInfo = (TTCatalogInfo) getArguments().getSerializable(
					"catalogInfo");
			fragmentView = inflater.inflate(R.layout.tt_gamefragment, null);
			roomPoper = new RoomPoper(
					fragmentView.findViewById(R.id.tt_game_fragement_root));
			// The layout may lack some tiles, so a listener is attached only to those that are
			// found.
			View view = fragmentView.findViewById(R.id.tt_game_car_layout);
			if (view != null) {
				view.setOnClickListener(this);
			}
			view = fragmentView.findViewById(R.id.tt_game_q_layout);
			if (view != null) {
				view.setOnClickListener(this);
			}
			
			view = fragmentView.findViewById(R.id.tt_game_egg_layout);
			if (view != null) {
				view.setOnClickListener(this);
			}
			result = fragmentView;
		} catch (Exception ex) {

		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void postBreakingeggData() {
		BreakingEggRoomRequest request = new BreakingEggRoomRequest();
		// The request URL and the JSON body both come from BreakingEggRoomRequest.
		GalHttpRequest gal = GalHttpRequest.requestWithURL(getActivity(),
				request.getUrl());
		// The HUD is shown before the request starts and is hidden in onReceiveRoomMsg.
		showLoadingView(getString(R.string.es_loading));

		gal.setPostJsonValueForKey(request.getPostJson());
		gal.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			private void onReceiveRoomMsg(JSONObject json) {
				hideLoadingView();
				boolean success = false;
				// Example: tag 0 with room id 0 still counts as a failure and shows the toast.
				if (ResponseHelper.getTag(json) == 0) {
					TTUserRoomInfo room = new TTUserRoomInfo();
					JsonResponseParser.parseUserRoomInfo(json, room);
					if (room.getRoomId() != 0) {
						success = true;
						startBreakingEgg(room);
					}
				}
				if (!success) {
					CommonUtils.showToast(getActivity(), "获取房间信息失败");
				}
			}

			@Override
			public void textLoaded(String text) {
				try {
					// The callback hands back raw text, which is parsed here before the room
					// fields are read.
					JSONObject json = new JSONObject(text);
					onReceiveRoomMsg(json);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showLoadingView(String msg) {
		// The null check keeps repeated calls from stacking a second HUD.
		if (progressdialog == null) {
			progressdialog = ProgressHUD.show(getActivity(), msg, true, true,
					false, null);
		}
	}
}
