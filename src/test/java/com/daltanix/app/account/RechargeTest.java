package com.daltanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.wxapi.TTWeichatPayMethodsActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** The recharge chooser and its pay screens: Alipay, UnionPay, 19pay cards and WeChat, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AccountTestBase {

	/**
	 * The given intent is retargeted at cls, so extras taken from a previous screen's started
	 * intent carry over; setup runs the activity up to resumed.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent in) {
		return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		// The default intent marks the screen as not being part of a task.
		return open(cls, new Intent().putExtra("task", false));
	}

	/** Taps amount i of the screen's amount grid. */
	static void amount(Activity a, int gridId, int i) {
		GridView grid = (GridView) a.findViewById(gridId);
		// The cell view comes from the adapter itself, and both the position and the id are i.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	static long money() {
		return AppSettings.getInstance().getMeInfo().getMoney();
	}

	JSONObject onlyOrder() {
		// Fails unless exactly one order exists, then returns it.
		assertEquals(1, server.state.orders.size());
		return server.state.orders.values().iterator().next();
	}

	@Test
	public void chooserOpensEachPayScreenWithTheTask() throws Exception {
		login(10001);
		// Every pay screen opened from the chooser must carry these two task extras through.
		ESRechargeMethods m = open(ESRechargeMethods.class, new Intent().putExtra("task", true).putExtra("taskId", 100007));
		int[] rows = { R.string.fill_money_alipay, R.string.payment_unionpay, R.string.select_payment_19pay, R.string.fill_money_weixin };
		Class<?>[] screens = { ESAlipayActivity.class, ESUnionpayActivity.class, ES19PayActivity.class, TTWeichatPayMethodsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(m, rows[i]);
			Intent next = started(m, screens[i]);
			assertTrue(next.getBooleanExtra("task", false));
			assertEquals(100007, next.getIntExtra("taskId", 0));
		}
	}

	/** Picks 100 yuan on the Alipay screen (plugin present) and confirms it on the recharge screen. */
	ESRechareActivity payByAlipay() {
		// Without this result, confirming starts no activity, as the first step of
		// alipayLeftUnpaidKeepsTheBalance shows.
		com.alipay.d.setTestResult(true);
		ESAlipayActivity a = open(ESAlipayActivity.class);
		// Cell 3 of this grid is 100, and the assertion checks that the amount field was filled
		// from it.
		amount(a, R.id.set_money_number_chinau, 3);
		assertEquals("100", text(a, R.id.edit_recharge_money));
		a.findViewById(R.id.right_bt).performClick();
		Intent next = started(a, ESRechareActivity.class);
		assertEquals(100, next.getIntExtra("money", 0));
		ESRechareActivity r = open(ESRechareActivity.class, next);
		r.findViewById(R.id.right_bt).performClick();
		return r;
	}

	@Test
	public void alipayLeftUnpaidKeepsTheBalance() throws Exception {
		BackendState.User alice = login(10001);
		ESAlipayActivity noPlugin = open(ESAlipayActivity.class);
		noPlugin.findViewById(R.id.right_bt).performClick();
		// This screen was opened before payByAlipay sets its test result, so confirming goes
		// nowhere.
		assertNull(shadowOf(noPlugin).getNextStartedActivity());

		payByAlipay();
		// With no result string set, the flow ends on this 6001 dialog, and the order of 10000
		// exists but is never paid.
		waitFor(() -> dialog() != null && "支付失败。交易状态码:6001".equals(message(dialog())));
		assertEquals(10000, onlyOrder().getInt("money"));
		assertEquals(5000, alice.money);
		assertEquals(5000, money());
	}

	@Test
	public void alipayPaidTakesTheBalanceFromTheServer() throws Exception {
		BackendState.User alice = login(10001);
		// A result string set here replaces the unpaid outcome that the previous test gets without
		// one.
		com.alipay.i.setTestResult("resultStatus={9000};memo={};result={ok}");
		// The app's held balance stays 5000 until it reads the server's 15000, which is what
		// waitFor then looks for.
		alice.money += 10000;// the payment as the gateway reports it to the server
		ESRechareActivity r = payByAlipay();
		waitFor(() -> money() == 15000);
		assertTrue(r.isFinishing());
		// The first broadcast sent must be the pay action, carrying the 10000 charged.
		Intent paid = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.sy.app.intent.action.pay", paid.getAction());
		assertEquals(10000, paid.getIntExtra("charge", 0));
	}

	@Test
	public void alipayOrderWithExpiredTokenAsksToSignInAgain() throws Exception {
		// The app keeps the token that login issued while the server's record now differs, so the
		// order is refused and none is stored.
		login(10001).token = "expired";
		payByAlipay();
		waitFor(() -> dialog() != null && str(R.string.es_error_http_invalid_token).equals(message(dialog())));
		assertTrue(server.state.orders.isEmpty());
	}

	@Test
	public void unionpayNeedsItsPluginAndIsNotInstalledByDefault() throws Exception {
		BackendState.User alice = login(10001);
		ESUnionpayActivity u = open(ESUnionpayActivity.class);
		// With no UnionPay package present, the install prompt shows as soon as the screen opens,
		// and confirming starts nothing.
		assertEquals(str(R.string.confirm_install_hint), shadowOf(dialog()).getTitle().toString());
		u.findViewById(R.id.right_bt).performClick();
		assertNull(shadowOf(u).getNextStartedActivity());

		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.uppay";
		// Once the package is installed, the amount check is the next gate: an empty field still
		// goes nowhere.
		shadowOf(u.getPackageManager()).installPackage(plugin);
		EditText amount = u.findViewById(R.id.edit_recharge_money);
		String given = amount.getText().toString();
		amount.setText(""); // an empty amount goes nowhere
		u.findViewById(R.id.right_bt).performClick();
		assertNull(shadowOf(u).getNextStartedActivity());
		amount.setText(given);
		u.findViewById(R.id.right_bt).performClick();
		Intent next = started(u, ESRechareActivity.class);
		assertEquals(ESRechargeMethods.typeUnionpay, next.getIntExtra("rechargeType", 0));
		open(ESRechareActivity.class, next).findViewById(R.id.right_bt).performClick();
		// Even after confirming, this prompt comes up; the order of 1000 is recorded on the
		// unionpay channel and the balance stays 5000.
		waitFor(() -> str(R.string.payeco_prompt).equals(shadowOf(dialog()).getTitle().toString()));
		assertEquals(str(R.string.unionpay_need_plugin), message(dialog()));
		assertEquals("unionpay", onlyOrder().getString("channel"));
		assertEquals(1000, onlyOrder().getInt("money"));
		assertEquals(5000, alice.money);
	}

	/** Card kind yidong (the first), 50 yuan of its grid, on to the card screen. */
	ES19PayChargeActivity cardScreen() {
		ES19PayActivity p = open(ES19PayActivity.class);
		p.findViewById(R.id.right_bt).performClick();
		// Confirming before any amount is picked only shows this hint.
		assertEquals(str(R.string.select_money_first), message(dialog()));
		// Cell 3 of this grid is 50 yuan, and the first card kind stays selected.
		amount(p, R.id.set_money_number, 3);
		p.findViewById(R.id.right_bt).performClick();
		Intent next = started(p, ES19PayChargeActivity.class);
		assertEquals("yidong", next.getStringExtra("cardId"));
		assertEquals(50, next.getIntExtra("money", 0));
		return open(ES19PayChargeActivity.class, next);
	}

	@Test
	public void cardChargeSettledFromTheCardCreditsTheBalance() throws Exception {
		BackendState.User alice = login(10001);
		ES19PayChargeActivity c = cardScreen();
		c.findViewById(R.id.right_bt).performClick();
		assertTrue(server.state.orders.isEmpty());// no card number or password: nothing sent
		type(c, R.id.jx19pay_cardnum, "1000200030004000");
		type(c, R.id.jx19pay_cardpass, "123456789");
		c.findViewById(R.id.right_bt).performClick();
		waitFor(() -> dialog() != null && str(R.string.pay_success).equals(message(dialog())));
		// 5000 + 50 yuan × 100 = 10000, on the server and in the app alike.
		assertEquals(10000, alice.money);
		assertEquals(10000, money());
		// Confirming the success dialog finishes the card screen with RESULT_OK.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
	}

	@Test
	public void cardWithWrongPasswordIsRefused() throws Exception {
		BackendState.User alice = login(10001);
		ES19PayChargeActivity c = cardScreen();
		type(c, R.id.jx19pay_cardnum, "1000200030004000");
		type(c, R.id.jx19pay_cardpass, "111111111");
		c.findViewById(R.id.right_bt).performClick();
		// Only the password differs from the successful test, and the balance stays 5000.
		waitFor(() -> str(R.string.pay_19pay_failed_10119).equals(message(dialog())));
		assertEquals(5000, alice.money);
		assertEquals(5000, money());
	}

	@Test
	public void emptyAmountGoesNowhere() throws Exception {
		login(10001);
		com.alipay.d.setTestResult(true);
		// The WeChat screen fits this ESAlipayActivity array, so it is a subclass and shares the
		// empty-amount check.
		for (ESAlipayActivity a : new ESAlipayActivity[] { open(ESAlipayActivity.class), open(TTWeichatPayMethodsActivity.class) }) {
			((EditText) a.findViewById(R.id.edit_recharge_money)).setText("");
			a.findViewById(R.id.right_bt).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		assertTrue(server.state.orders.isEmpty());
	}

	@Test
	public void weixinPaySentIsNotPaidUntilTheServerSaysSo() throws Exception {
		login(10001);
		IWXAPI.setTestResult(true);
		TTWeichatPayMethodsActivity w = open(TTWeichatPayMethodsActivity.class);
		assertEquals(str(R.string.fill_money_weixin), text(w, R.id.es_title_text));
		w.findViewById(R.id.right_bt).performClick();
		// The first tap records an order of 1000 that the server never marks paid, so the app
		// reports failure and the balance stays 5000.
		waitFor(() -> str(R.string.es_pay_failed).equals(toast()));
		assertEquals(1000, onlyOrder().getInt("money"));
		assertEquals(5000, money());

		ShadowToast.reset();
		w.findViewById(R.id.right_bt).performClick();
		// Waits at most about 10 s for the second order to reach the server.
		for (int i = 0; i < 1000 && server.state.orders.size() < 2; i++) {// the looper is not run: the app reads the reply in waitFor
			Thread.sleep(10);
		}
		// Marks the order at position 1 of the key set as paid.
		server.state.orderPaid((String) server.state.orders.keySet().toArray()[1]);// as WeChat's server tells the back end
		waitFor(() -> str(R.string.pay_success).equals(toast()));
		// 5000 + 1000 = 6000 once the second order counts as paid.
		assertEquals(6000, money());
	}
}
