/*
 * Shows the about screen with the app's version name put into the about_str format, and opens the
 * website from a string resource when its button is clicked.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanix.app.R;

public class ESMoreAbout extends Activity {
	public void onBackClick(View view) {
		ESMoreAbout.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_more_about);
		TextView titleTxt = (TextView) findViewById(R.id.es_title_text);
		titleTxt.setText(R.string.more_setting_about);
		TextView latestVersionTxt = (TextView) findViewById(R.id.version_txt);
		String versionStr = getVersionName();
		String formatStr = getResources().getString(R.string.about_str);
		if (versionStr != null) {
			latestVersionTxt.setText(String.format(formatStr, versionStr));
		}
	}

	/**
	 * If the package lookup fails, the blank PackageInfo remains and its versionName is null, so
	 * onCreate leaves the version text unset.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	/**
	 * Uses ACTION_VIEW so the system chooses an app to show the URL.
	 */
	public void onBtnClick(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		String url = getResources().getString(R.string.es_website_engshow);
		if (url != null) {
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}
}
