/*
 * Asks the server whether a newer version exists for this build's version and channel codes. When
 * the reply's version code is higher and a download URL is present, it offers a dialog that opens
 * the URL. Otherwise a toast appears only for manual checks.
 */
package com.daltanix.app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.JsonResponseParser;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.data.request.CheckVersionRequest;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 检查更新：有新版本时提示下载；手动检查时没有新版本也提示
 */
public class AppUpdateChecker {
	private final Context context;
	/**
	 * Defaults to true, so background callers must call setManualCheck(false) before check to
	 * avoid the "no update" toast.
	 */
	private boolean manualCheck = true;

	public AppUpdateChecker(Context context) {
		this.context = context;
	}

	public void setManualCheck(boolean manualCheck) {
		this.manualCheck = manualCheck;
	}

	public void check() {
		CheckVersionRequest request = new CheckVersionRequest();
		request.setVersionCode(CommonUtils.getVersionCode(context));
		request.setChannelCode(CommonUtils.getChannelCode(context));
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					// Text that is not JSON, or any exception while handling the reply, ends
					// quietly, even for a manual check.
					onVersionInfo(new JSONObject(text));
				} catch (Exception e) {
				}
			}
		});
	}

	final void onVersionInfo(JSONObject response) {
		// A reply tag other than 0 stops here without any message.
		if (ResponseHelper.getTag(response) != 0)
			return;
		final VersionInfo info = new VersionInfo();
		JsonResponseParser.parseVersionInfo(response, info);
		// A server versionCode of 12 against an installed 11 shows the dialog; 11 against 11, or a
		// missing URL, falls through to the manual-only toast.
		if (info.getVersionCode() > CommonUtils.getVersionCode(context) && info.getDownloadUrl() != null) {
			String msg = context.getString(R.string.tt_new_version, info.getVersionName(), info.getDescription());
			CommonUtils.showDlg(context, context.getString(R.string.app_name), msg,
					context.getString(R.string.tt_update_now), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
						}
					}, context.getString(R.string.es_cancel), null);
		} else if (manualCheck) {
			Toast.makeText(context, R.string.tt_no_update, Toast.LENGTH_SHORT).show();
		}
	}
}
