/*
 * Settings screen whose click handlers open the about page, the update check, account binding,
 * feedback, password reset, and login or logout. Account actions first check
 * AppSettings.isLoggedIn and show a toast when the user is not logged in. The logout button's
 * label follows the login state, and onResume sets it again so it is correct after returning from
 * login or logout.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.update.AppUpdateChecker;
import com.daltanix.app.utils.CommonUtils;

/**
 *更多
 *
 */
public class ESSetting extends Activity {

	Context context;

	Button logoutButton;

	public void OnAboutViewClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ESMoreAbout.class);
		startActivity(intent);
	}

	public void OnCheckVersionClick(View v) {
		// Without a network, only a toast is shown and no AppUpdateChecker is created.
		if (!CommonUtils.checkNetwork(ESSetting.this)) {
			Toast.makeText(ESSetting.this,R.string.es_error_no_network, Toast.LENGTH_LONG).show();
		} else {
			AppUpdateChecker checker = new AppUpdateChecker(ESSetting.this);
			checker.check();
		}
	}

	public void OnCountBindClick(View v) {
		if (!AppSettings.getInstance().isLoggedIn()) {// 未登录，提示登录
			Toast.makeText(this,
					getResources().getString(R.string.es_not_login_operate),
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ESBindAccount.class);
			startActivity(intent);
		}
	}

	/** 意见反馈 */
	public void OnFeedBackLayout(View v) {
		if (!AppSettings.getInstance().isLoggedIn()) {//未登录，提示登录
			Toast.makeText(this, getResources().getString(R.string.es_not_login_operate), Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ESFeedback.class);
			startActivity(intent);
		}
	}

	/** 退出 */
	public void OnMoreRecommendClick(View v) {
		this.finish();
	}

	/** 退出登录操作 */
	public void OnQuitClick(View v) {
		// 退出登录操作
		if (!AppSettings.getInstance().isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, UserLogin.class);// 登录注册界面
			startActivityForResult(intent, 1);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.more_setting_logout));
			builder.setMessage(getResources().getString(R.string.es_user_quit_content));
			// Captured when the dialog opens, so the confirm listener receives the user info as it
			// was at that moment.
			final ESMeInfo me = AppSettings.getInstance().getMeInfo();
			builder.setPositiveButton(getResources().getString(R.string.es_ok), new LogoutConfirmListener(ESSetting.this, me));
			builder.setNegativeButton(getResources().getString(R.string.es_cancel), new SettingDismissListener(ESSetting.this));
			builder.create().show();
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_more_setting);

		final TextView title = (TextView) findViewById(R.id.es_title_text);
		title.setText(R.string.menu_setting_text);

		logoutButton = (Button) findViewById(R.id.logout_view);
		// Same label choice as in onResume; the two must stay in step or the label will change
		// after a pause and resume.
		if (AppSettings.getInstance().isLoggedIn()) {
			logoutButton.setText(R.string.more_setting_logout);
		} else {
			logoutButton.setText(R.string.es_login_register);
		}

		context = this;

	}
	
	public void onResetPwdClick(View v){
		//未登录，提示登录
		if (!AppSettings.getInstance().isLoggedIn()) {
			Toast.makeText(this, getResources().getString(R.string.es_not_login_operate), Toast.LENGTH_LONG).show();
			
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ESResetPwd.class);
			startActivity(intent);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		//退出登陆刷新界面
		if (logoutButton != null) {
			if (AppSettings.getInstance().isLoggedIn()) {
				logoutButton.setText(R.string.more_setting_logout);
			} else {
				logoutButton.setText(R.string.es_login_register);
			}
		}
	}

}
