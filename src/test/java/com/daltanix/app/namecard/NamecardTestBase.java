package com.daltanix.app.namecard;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltanix.app.AppTestBase;
import com.daltanix.app.api.request.LoginRequest;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.common.UserInfoParser;
import com.daltanix.app.galhttprequest.MyHttpClient;
import com.daltanix.app.objects.ESMeInfo;
import com.daltanix.app.utils.CommonUtils;

/** Login through the stand-in's Login route; the next screen started, checked and run. */
abstract class NamecardTestBase extends AppTestBase {

	/** Logs in through the stand-in's Login route and keeps the me-info and auto-login data as UserLogin does. */
	static ESMeInfo login(String account, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginRequest request = new LoginRequest();
		request.setAccount(account);
		// The server receives the MD5 of the password, never the plain text.
		request.setPassword(CommonUtils.getMD5Str(password));
		request.setLoginType(-2);
		ESMeInfo me = new ESMeInfo();
		// The response is parsed into ESMeInfo the same way the app parses it.
		UserInfoParser.fillMeInfo(new JSONObject(MyHttpClient.executePost(app, request.getUrl(), request.getPostJson())), me);
		// Stored in AppSettings so later requests carry this user and token.
		AppSettings.getInstance().setMeInfo(me);
		// Saved too, so a later automatic login finds the account and password.
		saveAutoLogin(account, password);
		return me;
	}

	/** Starts the activity the app asked for next (waiting for the request), checking its class. */
	static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		Intent next = nextStarted();
		// The class is checked before building, so a wrong screen fails right here.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}
}
