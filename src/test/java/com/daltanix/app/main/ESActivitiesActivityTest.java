/*
 * Tests the activity web page screen, which opens with an ESActivitiesInfo extra. follow() feeds
 * link addresses straight into the web view's WebViewClient, with no page load involved. When a
 * user is signed in, the loaded address carries that user's id and token. When signed out, it is
 * the bare page address, and the pay, login and register links open the login pop, UserLogin and
 * ESUserRegister. A RESULT_OK from login reloads the page with the new user's parameters.
 */
package com.daltanix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltanix.app.R;
import com.daltanix.app.account.ESRechargeMethods;
import com.daltanix.app.loginregister.ESUserRegister;
import com.daltanix.app.loginregister.UserLogin;
import com.daltanix.app.objects.ESActivitiesInfo;

/** The activity page: the address carries the signed-in user, and the pay, login and register links open those screens. */
@RunWith(RobolectricTestRunner.class)
public class ESActivitiesActivityTest extends SocialTestBase {
	static final String PAGE = "http://www.liveshow.example/activity/1";

	ESActivitiesActivity open() {
		ESActivitiesInfo info = new ESActivitiesInfo();
		info.setActivityURL(PAGE);
		return Robolectric.buildActivity(ESActivitiesActivity.class, new Intent().putExtra("ESActivitiesInfo", info)).setup().get();
	}

	/**
	 * Calls shouldOverrideUrlLoading directly with the link appended to the site root. It returns
	 * whether the app took the link over instead of letting the web view load it.
	 */
	static boolean follow(ESActivitiesActivity a, String link) {
		WebView web = (WebView) a.findViewById(R.id.es_anchor_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		return client.shouldOverrideUrlLoading(web, "http://www.liveshow.example/" + link);
	}

	@Test
	public void signedInPageCarriesTokenAndPayOpensRecharge() throws Exception {
		String token = login(10001).token;
		ESActivitiesActivity a = open();
		// For user 10001 the page loads as PAGE?userid=10001&token=<that user's current token>.
		assertEquals(PAGE + "?userid=10001&token=" + token, shadowOf((WebView) a.findViewById(R.id.es_anchor_webview)).getLastLoadedUrl());
		// The pay link is taken over, opens recharge and finishes the page.
		assertTrue(follow(a, "payFromRoom"));
		assertEquals(ESRechargeMethods.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void signedOutLinksOpenLoginPopLoginAndRegisterThenReloadSigned() throws Exception {
		ESActivitiesActivity a = open();
		assertEquals(PAGE, shadowOf((WebView) a.findViewById(R.id.es_anchor_webview)).getLastLoadedUrl());
		follow(a, "payFromRoom"); // signed out: the login pop instead of recharge
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertFalse(a.isFinishing());
		follow(a, "loginFromRoom");
		// The login intent is kept so the same request can be answered with a result further down.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserLogin.class.getName(), login.intent.getComponent().getClassName());
		follow(a, "registerFromRoom");
		assertEquals(ESUserRegister.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Logging bob in and then returning RESULT_OK for the kept login request makes the page
		// reload with userid=10002 and bob's token.
		String token = login(10002).token;
		shadowOf(a).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
		assertEquals(PAGE + "?userid=10002&token=" + token, shadowOf((WebView) a.findViewById(R.id.es_anchor_webview)).getLastLoadedUrl());
	}
}
