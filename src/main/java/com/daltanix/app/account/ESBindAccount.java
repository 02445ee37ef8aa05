/*
 * Shows whether the user's QQ and Weibo accounts are bound and lets them bind or unbind each one.
 * onCreate builds the Weibo auth and SSO handler, then fetches the bind info from the server. A
 * successful reply is parsed into bindInfos, and each row's state (0 none, 1 bound, 2 expired) is
 * stored as that row view's tag. The click handlers read the tag: none or expired starts platform
 * authorization, and bound posts an unbind request whose result onUnbindResult applies. A progress
 * HUD covers each request, and a reply tag of 301005 is passed to CommonUtils.tokenChanged.
 */
package com.daltanix.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.BoundAccountParser;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.objects.ESBindInfo;
import com.daltanix.app.protocol.request.BindInfoRequest;
import com.daltanix.app.protocol.request.LoginType;
import com.daltanix.app.protocol.request.UnbindRequest;
import com.daltanix.app.utils.CommonUtils;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.qq.ESQQAuthorization;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ESBindAccount extends Activity {
	/**
	 * Replaced by each showProgress call, so hideProgress only hides the most recent HUD.
	 */
	private ProgressHUD progressHud;
	private WeiboAuth weiboAuth;
	/**
	 * Built once in onCreate and kept for the whole activity, because onActivityResult hands the
	 * returned intent back to this same handler.
	 */
	private SsoHandler weiboSsoHandler;
	Context context;
	/**
	 * Holds ESBindInfo entries from BoundAccountParser and is replaced on each successful
	 * bind-info reply; the resolve methods cast each element.
	 */
	private ArrayList bindInfos = new ArrayList();
	/**
	 * Row states stored as view tags: 0 none, 1 bound, 2 expired. qqBoundState is the bound value
	 * for the Weibo row as well.
	 */
	private int noneState = 0;
	int qqBoundState = 1, expiredState = 2;
	/**
	 * Label text for each row, set by the resolve methods and onUnbindResult: the nickname when
	 * bound, otherwise the none or expired string.
	 */
	private String qqNickname, weiboNickname;
	/**
	 * Compared with ESBindInfo.getType() to find each platform's entry, and used by bindAccount
	 * and onUnbindResult to pick the platform.
	 */
	int qqBindType = 1, weiboBindType = 2;
	/**
	 * Stay -1 until the first bind-info response arrives; the row view tags are unset until then,
	 * and a click before that loads the bind infos again.
	 */
	int  qqBindTag = -1, weiboBindTag = -1;
	Handler handler;
	String thirdPartyId;
	
	public void onBackClick(View view) {
		ESBindAccount.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_bind_account);
		TextView titleTxt = (TextView) findViewById(R.id.es_title_text);
		titleTxt.setText(R.string.more_count_bind);
		context = this;
		// The scope string lists the Weibo permissions requested at authorization.
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboSsoHandler = new SsoHandler(ESBindAccount.this, weiboAuth);
		handler = new BindAccountHandler(this);
		// Runs on every create, so the rows reflect the server's bindings each time the screen
		// opens.
		loadBindInfos();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result to the Weibo SSO handler so an SSO login can complete.
		// Results with no data are skipped, and any exception from the SDK is dropped so the
		// screen stays open.
		if (weiboSsoHandler != null && data != null) {
			try {
				weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Posts the user id and token to the bind-info endpoint while a loading HUD is shown, and the
	 * reply goes to BindAccountInfoCallback. Either row click also calls it while that row's tag
	 * is still unset.
	 */
	final void loadBindInfos() {
		BindInfoRequest bindRequest = new BindInfoRequest();
		bindRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		bindRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		GalHttpRequest request = GalHttpRequest.requestWithURL(ESBindAccount.this, bindRequest.getUrl());
		request.setPostJsonValueForKey(bindRequest.getPostJson());
		showProgress(context.getResources().getString(R.string.es_loading));
		request.startAsynRequestString(new BindAccountInfoCallback(this));
	}

	/**
	 * The HUD is given BindAccountCancelListener as its listener.
	 */
	public void showProgress(String loadingStr) {
		progressHud = ProgressHUD.show(context, loadingStr, true,
				true, false, new BindAccountCancelListener(this));
	}

	/**
	 * Hides the HUD first, whatever the outcome. Tag 0 replaces bindInfos and redraws both rows.
	 * Tag 301005 goes to CommonUtils.tokenChanged with a TokenChangeCallback. A null body or any
	 * other tag changes nothing, so the row tags keep their old values.
	 */
	public void onBindInfoResult(JSONObject htmlContent) {
		hideProgress();
		if (htmlContent != null) {
			int returnTag = ResponseHelper.getTag(htmlContent);
			if (returnTag == 0) {
				bindInfos = BoundAccountParser.parseBoundAccounts(htmlContent);
				refreshBindViews();
			} else if (returnTag == 301005) {
				CommonUtils.tokenChanged(context, new TokenChangeCallback(this));
			}
		}
	}

	/**
	 * Each resolve call must run before its setText, because the resolve call sets the nickname
	 * field that is shown. The state it returns becomes the row tag that the click handlers read.
	 */
	private void refreshBindViews() {
		TextView qqNickName = (TextView) findViewById(R.id.qq_name);
		qqBindTag = resolveQqState();
		RelativeLayout qqView = (RelativeLayout) findViewById(R.id.qq_bind_view);
		qqView.setTag(qqBindTag);
		qqNickName.setText(qqNickname);
		TextView weiboNickNameTxt = (TextView) findViewById(R.id.weibo_name);
		weiboBindTag = resolveWeiboState();
		RelativeLayout weiboView = (RelativeLayout) findViewById(R.id.weibo_bind_view);
		weiboView.setTag(weiboBindTag);
		weiboNickNameTxt.setText(weiboNickname);
	}

	/**
	 * The first Weibo entry decides. Its expiry is the expires_in value in the
	 * com_weibo_sdk_android preferences, compared with the current time in milliseconds. A missing
	 * value reads as 0, so 0 minus now is negative and the row shows expired. A later timestamp
	 * gives the nickname and state 1. With no Weibo entry the row gets the none label and state 0.
	 */
	private int resolveWeiboState() {
		int i;
		for (i = 0; i < bindInfos.size(); i++) {
			ESBindInfo tempInfo = (ESBindInfo) bindInfos.get(i);
			if (tempInfo.getType() == weiboBindType) {
				long expiresIn = Long.valueOf(context.getSharedPreferences("com_weibo_sdk_android",
												Context.MODE_APPEND).getLong("expires_in", 0));
				long timeDifference = expiresIn - System.currentTimeMillis();
				if (timeDifference < 0) {
					weiboNickname = getString(R.string.more_count_bind_account_useless);
					return expiredState;
				} else {
					weiboNickname = tempInfo.getNickname();
					return qqBoundState;
				}
			}
		}
		weiboNickname = getString(R.string.more_count_bind_account_none);
		return noneState;
	}

	/**
	 * Does nothing when no HUD has been shown yet.
	 */
	public void hideProgress() {
		if (null != progressHud) {
			progressHud.hide();
		}
	}

	/**
	 * Works like resolveWeiboState, but validity comes from ESQQAuthorization.qqAuthValid instead
	 * of a stored expiry. The first QQ entry gives state 1 with its nickname when valid, or state
	 * 2 with the expired label otherwise. With no QQ entry the result is state 0.
	 */
	private int resolveQqState() {
		int i;
		for (i = 0; i < bindInfos.size(); i++) {
			ESBindInfo tempInfo = (ESBindInfo) bindInfos.get(i);
			if (tempInfo.getType() == qqBindType) {
				if (ESQQAuthorization.qqAuthValid(context)) {
					qqNickname = tempInfo.getNickname();
					return qqBoundState;
				} else {
					qqNickname = getString(R.string.more_count_bind_account_useless);
					return expiredState;
				}
			}
		}
		qqNickname = getString(R.string.more_count_bind_account_none);
		return noneState;
	}

	/**
	 * States none and expired start a new QQ authorization; bound sends an unbind request. If the
	 * tag was never set, the bind infos are loaded again instead.
	 */
	public void onQQBindClick(View view) {
		if (view.getTag() == null) {
			loadBindInfos();
			return;
		}
		int tag = (Integer) view.getTag();
		if (tag == noneState || tag == expiredState) {
			new ESQQAuthorization(context).QQAuthorization(
					new PlatformAuthCallback(this));
		} else {
			// The string passed to UnbindRequest picks the platform: 101016 here for QQ, 101017 in
			// onWeiboBindClick.
			UnbindRequest accountUnbinding = new UnbindRequest("101016");
			accountUnbinding.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			accountUnbinding.setToken(AppSettings.getInstance().getMeInfo().getToken());
			GalHttpRequest unBindRquest = GalHttpRequest.requestWithURL(this, accountUnbinding.getUrl());
			unBindRquest.setPostJsonValueForKey(accountUnbinding.getPostJson());
			showProgress(getString(R.string.es_unbinding));
			// The reply goes to BindQqTextCallback, and the HUD stays up until a result handler
			// hides it.
			unBindRquest.startAsynRequestString(new BindQqTextCallback(this));
		}
	}

	/**
	 * Mirrors onQQBindClick for the Weibo row. An unset tag reloads the bind infos, none or
	 * expired starts Weibo authorization through the shared auth and SSO handler, and bound sends
	 * the unbind request.
	 */
	public void onWeiboBindClick(View view) {
		if (view.getTag() == null) {
			loadBindInfos();
			return;
		}
		int tag = (Integer) view.getTag();
		if (tag == noneState || tag == expiredState) {
			new com.sina.WeiboAuthorization(ESBindAccount.this,
					weiboAuth, weiboSsoHandler).authorize(new PlatformAuthCallback(this));
		} else {
			UnbindRequest unbindRequest = new UnbindRequest("101017");
			unbindRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
			unbindRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
			GalHttpRequest request = GalHttpRequest.requestWithURL(this, unbindRequest.getUrl());
			request.setPostJsonValueForKey(unbindRequest.getPostJson());
			showProgress(getString(R.string.es_unbinding));
			request.startAsynRequestString(new BindWeiboTextCallback(this));
		}
	}

	/**
	 * Sends the bind request for one platform. Any type other than qqBindType takes its open id
	 * from the stored Weibo uid. The progress text is chosen by comparing with LoginType.TYPE_QQ
	 * rather than qqBindType.
	 */
	public void bindAccount(int type) {
		LoginType bindRequest = new LoginType(type);
		bindRequest.setThirdPartyId(thirdPartyId);
		bindRequest.setToken(AppSettings.getInstance().getMeInfo().getToken());
		bindRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
		if (type == qqBindType) {
			bindRequest.setOpenId(AppSettings.getInstance().getQqOpenId());
		} else {
			bindRequest.setOpenId(AppSettings.getInstance().getWeiboUid());
		}
		if (type == LoginType.TYPE_QQ) {
			showProgress(getString(R.string.qq_bind_account));
		} else {
			showProgress(getString(R.string.sina_bind_account));
		}
		GalHttpRequest bindAccountRequest = GalHttpRequest.requestWithURL(context,
				bindRequest.getUrl());
		bindAccountRequest.setPostJsonValueForKey(bindRequest.getPostJson());
		// The type is passed on to BindAccountTextCallback together with the activity.
		bindAccountRequest.startAsynRequestString(new BindAccountTextCallback(this, type));
	}

	/**
	 * Only a success resets a row. Its tag becomes noneState, so the next click starts
	 * authorization instead of another unbind, and the label reads none. Tag 301005 calls
	 * tokenChanged with no callback, unlike onBindInfoResult. Any other tag, or a null body, shows
	 * the unbind-failed toast. On success, a bindingType other than 1 or 2 changes nothing.
	 */
	protected void onUnbindResult(JSONObject htmlContent, int bindingType) {
		hideProgress();
		if (htmlContent != null) {
			int tag = ResponseHelper.getTag(htmlContent);
			if (tag == 0) {
				if (bindingType == qqBindType) {
					TextView qqNickNameTxt = (TextView) findViewById(R.id.qq_name);
					RelativeLayout qqView = (RelativeLayout) findViewById(R.id.qq_bind_view);
					qqView.setTag(noneState);
					qqNickname = getString(R.string.more_count_bind_account_none);
					qqNickNameTxt.setText(qqNickname);
				} else if (bindingType == weiboBindType) {
					TextView weiboNickNameTxt = (TextView) findViewById(R.id.weibo_name);
					RelativeLayout weiboView = (RelativeLayout) findViewById(R.id.weibo_bind_view);
					weiboView.setTag(noneState);
					weiboNickname = getString(R.string.more_count_bind_account_none);
					weiboNickNameTxt.setText(weiboNickname);
				}
			} else if (tag == 301005) {
				CommonUtils.tokenChanged(this, null);
			} else {
				Toast.makeText(this, R.string.more_count_un_bind_failed,
								Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.more_count_un_bind_failed,
							Toast.LENGTH_LONG).show();
		}
	}
}
