/*
 * Shows one red packet's details. onCreate takes a TTRedPacketInfo from the launching intent,
 * fills the header from it at once, then posts a detail request for the current user and that
 * packet. The asynchronous reply replaces packetInfo, refreshes the amount and appends each
 * roomList entry to mUserInfos. That list feeds a TTRedPacketAdapter or, when it is empty, reveals
 * a no-recipient text. A progress HUD covers the request, and cancelling the HUD closes the
 * screen.
 */
package com.daltanix.app.room;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.net.request.RedPacketDetailRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.daltanix.app.objects.TTRedPacketInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TTRedPacketDetailActivity extends FragmentActivity {
	private ProgressHUD progressdialog;
	TTRedPacketInfo packetInfo;
	Context mContext;
	/**
	 * Raw list of parsed TTRedPacketInfo recipients. Only the response handler fills it, and only
	 * by appending, and it is bound to the adapter after the parsing loop ends.
	 */
	ArrayList mUserInfos = new ArrayList();
	ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_red_packet_detail);
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras with a TTRedPacketInfo under "packetInfo". With no extras,
		// getExtras returns null and this line throws.
		this.packetInfo = ((TTRedPacketInfo) extras.getSerializable("packetInfo"));
		this.mListView = ((ListView) findViewById(R.id.tt_redpacket_user_list));
		this.mContext = this;
		// The header is filled from the intent copy before the request starts, so it shows while
		// the reply is pending.
		initPacketView();
		postPacketData();
	}
	 
	public void onBackClick(View view) {
		finish();
	}

	private void initPacketView() {
		ImageView avatarView = (ImageView) findViewById(R.id.avatar);
		ImageLoader.getInstance().displayImage(this.packetInfo.getIcon(),
				avatarView,
				AppSettings.getInstance().getImageOptions());
		((TextView) findViewById(R.id.tt_red_packet_gold)).setText(String
				.valueOf(this.packetInfo.getMoney()) + "\u79c0\u5e01");
		((TextView) findViewById(R.id.tt_red_packet_user)).setText(String
				.format(getString(R.string.tt_red_packet_user_info_get),
						new Object[] { this.packetInfo.getNickName(),
								Long.valueOf(this.packetInfo.getUserId()) }));
	}

	/**
	 * Builds the request from the logged-in user id and this packet id and sends it as a JSON
	 * post. The HUD is shown before the asynchronous start, so it is already up when the reply
	 * arrives.
	 */
	private void postPacketData() {
		RedPacketDetailRequest detailRequest = new RedPacketDetailRequest();
		detailRequest.setUserId(AppSettings.getInstance().getUserId());
		detailRequest.setPacketId(this.packetInfo.getPacketId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				detailRequest.getUrl());
		request.setPostJsonValueForKey(detailRequest.getPostJson());
		showLoadingView();
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			private void onReceivePacketMsg(JSONObject response) {
				TTRedPacketDetailActivity.this.hideLoadingView();
				// A tag of 0 marks success. On a null response or any other tag, nothing is parsed
				// and control falls through to the empty-list check below.
				if ((response != null)
						&&
						(ResponseHelper.getTag(response) == 0)) {
					TTRedPacketInfo info = JsonResponseParser
							.parseRedPacket(response);
					// The whole response object is parsed as the packet, replacing the intent
					// copy, so setMoneyText shows the amount from the reply.
					TTRedPacketDetailActivity.this.packetInfo = info;
					TTRedPacketDetailActivity.this.setMoneyText();
					if (response.has("roomList")) {
						try {
							JSONArray roomList = response
									.getJSONArray("roomList");
							if ((roomList != null)
									&&
									(roomList.length() != 0)) {
								int i = 0;
								// Each roomList element is parsed with the same parser as the
								// packet. If getJSONObject throws part way through, the entries
								// already added stay in the list.
								while (i < roomList.length()) {
									TTRedPacketInfo userInfo = JsonResponseParser
											.parseRedPacket(roomList
													.getJSONObject(i));
									TTRedPacketDetailActivity.this.mUserInfos
											.add(userInfo);
									i++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// With one or more recipients, a fresh adapter is bound and the method returns.
				// Otherwise the no-recipient text is made visible, which is also what a failed
				// response leads to.
				if (TTRedPacketDetailActivity.this.mUserInfos
						.size() > 0) {
					TTRedPacketAdapter adapter = new TTRedPacketAdapter(
							TTRedPacketDetailActivity.this.mContext);
					adapter
							.setUserInfos(TTRedPacketDetailActivity.this.mUserInfos);
					TTRedPacketDetailActivity.this.mListView
							.setAdapter(adapter);
					return;
				}
				((TextView) TTRedPacketDetailActivity.this
						.findViewById(R.id.tt_redpacket_no_user))
						.setVisibility(View.VISIBLE);
			}

			@Override
			public void textLoaded(String text) {
				// If the text is not valid JSON, the exception is only printed, onReceivePacketMsg
				// is never reached and the views are left as they were.
				try {
					JSONObject response = new JSONObject(
							text);
					onReceivePacketMsg(response);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Rewrites the amount from the current packetInfo, with the same fixed suffix that
	 * initPacketView uses.
	 */
	public void setMoneyText() {
		((TextView) findViewById(R.id.tt_red_packet_gold)).setText(String
				.valueOf(this.packetInfo.getMoney()) + "\u79c0\u5e01");
	}

	public void showLoadingView() {
		String str = getString(R.string.es_start_logining_chatroom);
		this.progressdialog = ProgressHUD.show(this, str, true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						TTRedPacketDetailActivity.this.finish();
					}
				});
	}
	 public void hideLoadingView()
	 {
	 // Hides the dialog but keeps the reference; it does nothing if no dialog was ever shown.
	 if (progressdialog != null)
	 progressdialog.hide();
	 }
	 
}
