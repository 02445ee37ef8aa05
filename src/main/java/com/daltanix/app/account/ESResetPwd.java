/*
 * Lets a logged-in user change their password. onCommit checks the network and both fields,
 * MD5-hashes the old and new passwords with CommonUtils.getMD5Str, and posts them with the token
 * and user id while a progress HUD is shown. onResetPwdResponse hides the HUD and, on tag 0,
 * stores the hashed new password in the "autoLgion" preferences and closes the screen.
 * clickShowPsw switches both fields between masked and plain text together.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.net.request.ResetPasswordRequest;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 
 * 修改密码
 *
 */
public class ESResetPwd extends Activity {

	private ProgressHUD progressHud;
	/**
	 * Starts false, so the first tap on the toggle reveals both fields.
	 */
	private boolean passwordVisible = false;
	private ImageView choiceImage;
	
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	/**
	 * Assigned only inside savePassword.
	 */
	private SharedPreferences preferences;

	public void showLoadingHud() {
		String text = getString(R.string.es_editing);
		// The cancel listener receives this activity, and the HUD is kept so hideLoadingHud can
		// hide it.
		progressHud = ProgressHUD.show(this, text, true, true, false,
				new ResetPwdCancelListener(this));
	}

	/** 重置密码请求回调函数 */
	protected void onResetPwdResponse(JSONObject jsonObject) {
		// Tag 0 saves and finishes, and tag 100201 shows the wrong-old-password toast; any other
		// tag shows nothing, and a null reply shows the failure toast. For example, tag 100201
		// leaves the screen open with its fields unchanged.
		if (jsonObject != null) {
			int tag = ResponseHelper.getTag(jsonObject);
			if (tag == 0) {
				// savePassword reads newPwdEdit when the reply arrives, so the field's current
				// text at that moment is what gets hashed and stored.
				savePassword();
				finish();
				Toast.makeText(this, R.string.reset_pwd_success,Toast.LENGTH_LONG).show();
			}else if (tag == 100201) {
				Toast.makeText(this, R.string.es_err_old_pwd,Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.reset_pwd_failed, Toast.LENGTH_LONG)
					.show();
		}
		// Runs after every branch, so the HUD is hidden on success, error and null replies alike.
		hideLoadingHud();
	}

	public void hideLoadingHud() {
		if (progressHud != null) {
			progressHud.hide();
		}
	}

	/**
	 * Only the MD5 hash is stored, under the key "psword" in the private "autoLgion" file; commit
	 * writes it synchronously, and any code reading it must use the same file and key names.
	 */
	public void savePassword() {
		preferences = getSharedPreferences("autoLgion", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("psword",
				CommonUtils.getMD5Str(newPwdEdit.getText().toString()));
		editor.commit();
	}

	public void clickShowPsw(View view) {
		if (!passwordVisible) {
			choiceImage.setImageResource(R.drawable.es_register_choice);
			// The cursor is placed at the end of each field after the transformation changes, so
			// typing continues after the existing text.
			oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			oldPwdEdit.setSelection(oldPwdEdit.getText().length());
			newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newPwdEdit.setSelection(newPwdEdit.getText().length());
			passwordVisible = true;
		} else {
			choiceImage.setImageResource(R.drawable.es_register_no_choice);
			oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oldPwdEdit.setSelection(oldPwdEdit.getText().length());
			newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newPwdEdit.setSelection(newPwdEdit.getText().length());
			passwordVisible = false;
		}
	}

	public void onBackClick(View v) {
		// Both fields are passed so the soft keyboard is closed whichever one has focus.
		CommonUtils.hideSoftInput(this, oldPwdEdit);
		CommonUtils.hideSoftInput(this, newPwdEdit);
		finish();
	}
	
	
	public void onCommit(View v) {
		if (!CommonUtils.checkNetwork(ESResetPwd.this)) {
			Toast.makeText(ESResetPwd.this, R.string.es_error_no_network,
					Toast.LENGTH_LONG).show();
		} else {
			
			String oldPwd= oldPwdEdit.getText().toString();
			String newPwd= newPwdEdit.getText().toString();
			
			// getText().toString() does not return null, so the length test does the real work;
			// the old password is checked first, so when both are empty only its toast appears.
			if (oldPwd== null || oldPwd.length() == 0) {
				Toast.makeText(ESResetPwd.this, R.string.es_user_old_pwd_null,
						Toast.LENGTH_LONG).show();
			}else if (newPwd== null || newPwd.length() == 0) {
				Toast.makeText(ESResetPwd.this, R.string.es_user_new_pwd_null,
						Toast.LENGTH_LONG).show();
			} else {
				ResetPasswordRequest request_reset_pwd = new ResetPasswordRequest();
				// Only MD5 hashes are sent; the plain passwords never go into the request.
				request_reset_pwd.setNewPassword(CommonUtils
						.getMD5Str(newPwd));
				request_reset_pwd
						.setOldPassword(CommonUtils.getMD5Str(oldPwd));
				request_reset_pwd.setToken(AppSettings
						.getInstance().getToken());
				request_reset_pwd.setUserId(AppSettings
						.getInstance().getMeInfo().getUserId());

				GalHttpRequest asr;
				asr = GalHttpRequest.requestWithURL(this,
						request_reset_pwd.getUrl());
				String params = request_reset_pwd.getPostJson();
				asr.setPostJsonValueForKey(params);
				// The HUD is shown before the request starts, so the reply handler always has one
				// to hide.
				showLoadingHud();
				asr.startAsynRequestString(new ResetPwdTextCallback(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			
		setContentView(R.layout.es_reset_pwd);

		final TextView title = (TextView) findViewById(R.id.es_title_text);
		title.setText(R.string.more_setting_reset_pwd);

		TextView button = (TextView) findViewById(R.id.right_bt);
		button.setText(R.string.es_dynamic_news_dialog_true);
		// The right title button is given a label but hidden.
		button.setVisibility(View.GONE);
		
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.edit_pwd);
		choiceImage = (ImageView) findViewById(R.id.choice_image);
	}

	
}
