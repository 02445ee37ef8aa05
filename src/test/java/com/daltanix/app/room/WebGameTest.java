/*
 * Checks the game screen reached from the game catalog. A FragmentActivity hosts TTGameFragment, a
 * click starts ESGameActivity, and the URL its WebView loaded is asserted. Reflection swaps the
 * activity's private api field for an IWXAPI that keeps the request it is handed. This lets the
 * share be followed from the share button, through the JavaScript bridge the page answers on, to
 * the request's scene, text, link and thumbnail.
 */
package com.daltanix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.daltanix.app.R;
import com.daltanix.app.fragment.TTGameFragment;
import com.daltanix.app.objects.TTCatalogInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** The web game from the game catalog: the page it loads, and a game the page hands back shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest extends RoomTestBase {

	@Test
	public void openAndShareAGame() throws Exception {
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, TTGameFragment.newInstance(new TTCatalogInfo())).commit();
		// Running the pending transaction now makes the fragment's views exist before the click
		// below.
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(main.findViewById(R.id.tt_game_q_layout).performClick());
		Intent intent = shadowOf(main).getNextStartedActivity();
		ESGameActivity game = Robolectric.buildActivity(ESGameActivity.class, intent).setup().get();
		WebView web = (WebView) game.findViewById(R.id.es_anchor_webview);
		assertEquals("http://gamebox.meiriq.com/home?auth_key=YOUR_AUTH_KEY", shadowOf(web).getLastLoadedUrl());

		// WeChat, as a test sees it: the request it is handed.
		final SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
		// The field is private, so setAccessible is needed before set can replace it on this
		// activity.
		Field api = ESGameActivity.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(game, new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sent[0] = req;
				return true;
			}
		});
		// Share asks the page for its game; the page answers through the bridge.
		assertTrue(game.findViewById(R.id.live_share_iv).performClick());
		// Share does not send yet: it loads a javascript: URL that asks the page for its game.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:jsParamsFromWebView.getinfo("));
		ESGameActivity.JSParamsFromWebView bridge = (ESGameActivity.JSParamsFromWebView) shadowOf(web)
				.getJavascriptInterface("jsParamsFromWebView");
		// Calling the bridge as the page would supplies the game. The description joins the title
		// and summary with a colon, as the assertion below shows.
		bridge.getinfo("7", "Egg Smash", "http://127.0.0.1:18686/res/gift/1.png", "Smash eggs", "100",
				"http://gamebox.meiriq.com/game/7");
		// waitFor allows for a send that completes after the bridge call returns.
		waitFor(() -> sent[0] != null);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].scene);
		assertEquals("Egg Smash:Smash eggs", sent[0].message.description);
		assertEquals("http://gamebox.meiriq.com/game/7", ((WXWebpageObject) sent[0].message.mediaObject).webpageUrl);
		// A non-empty thumbData shows that a thumbnail was attached to the share.
		assertTrue(sent[0].message.thumbData.length > 0);
	}
}
