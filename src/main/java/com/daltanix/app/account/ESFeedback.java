/*
 * Lets the user type feedback and send it to the server. The title bar's send button hides the
 * keyboard, checks the network and rejects empty text. It then posts the content with the token
 * and user id behind a progress HUD and closes the screen, and the reply is handed to
 * FeedbackResponseCallback.
 */
package com.daltanix.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.ProgressHUD;
import com.daltanix.app.common.ResponseHelper;
import com.daltanix.app.galhttprequest.GalHttpRequest;
import com.daltanix.app.protocol.request.FeedbackRequest;
import com.daltanix.app.utils.CommonUtils;

import org.json.JSONObject;

public class ESFeedback extends Activity {
	private ProgressHUD progressHud;

	public void onBackClick(View view) {
		hideKeyboard();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_more_feedback);
		TextView titleTxt = (TextView) findViewById(R.id.es_title_text);
		titleTxt.setText(R.string.more_setting_feedback);
		TextView right_txtView = (TextView) findViewById(R.id.right_bt);
		right_txtView.setText(R.string.es_send);
		right_txtView.setVisibility(View.VISIBLE);
	}

	/**
	 * No network, or empty text, each show a toast and keep the screen open. On send, finish() is
	 * called right after the request starts, without waiting for the reply.
	 */
	public void OnRightBtnClick(View view) {
		hideKeyboard();
		if (CommonUtils.checkNetwork(ESFeedback.this) == false) {
			Toast.makeText(this, R.string.es_error_no_network, Toast.LENGTH_LONG).show();
		} else {
			String content = ((EditText) findViewById(R.id.edittext)).getText().toString();
			if (content == null || content.length() == 0) {
				Toast.makeText(this, R.string.es_null_feedback, Toast.LENGTH_LONG).show();
			} else {
				FeedbackRequest freeBackRequest = new FeedbackRequest();
				freeBackRequest.setContent(content);
				freeBackRequest.setToken(AppSettings.getInstance().getToken());
				freeBackRequest.setUserId(AppSettings.getInstance().getMeInfo().getUserId());
				GalHttpRequest Httprequest = GalHttpRequest.requestWithURL(this, freeBackRequest.getUrl());
				Httprequest.setPostJsonValueForKey(freeBackRequest.getPostJson());
				showProgress();
				Httprequest.startAsynRequestString(new FeedbackResponseCallback(this));
				ESFeedback.this.finish();
			}
		}
	}

	public void showProgress() {
		progressHud = ProgressHUD.show(this, getString(R.string.es_submitted),
						true, true, false, new FeedbackCancelListener(this));
	}

	/**
	 * Tag 0 finishes the activity and shows the success toast. Tag 100201, or a null body, shows
	 * the failure toast, and any other tag shows nothing. The HUD is hidden last in every case.
	 */
	protected void onFeedbackResult(JSONObject htmlContent) {
		if (htmlContent != null) {
			int tag = ResponseHelper.getTag(htmlContent);
			if (tag == 0) {
				ESFeedback.this.finish();
				Toast.makeText(this, R.string.es_freeback_succeed, Toast.LENGTH_LONG).show();
			} else if (tag == 100201) {
				Toast.makeText(this, R.string.es_freeback_fail, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.es_freeback_fail, Toast.LENGTH_LONG).show();
		}
		hideProgress();
	}

	public void hideProgress() {
		if (progressHud != null) {
			progressHud.hide();
		}
	}

	/**
	 * findViewById returns null when the view is absent, so the keyboard is hidden only when the
	 * text field exists.
	 */
	void hideKeyboard() {
		EditText textView =(EditText) findViewById(R.id.edittext);
		if(textView != null){
			CommonUtils.hideSoftInput(ESFeedback.this, textView);
		}
	}
}
