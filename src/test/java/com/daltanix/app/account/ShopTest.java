/*
 * Tests the shop screen's VIP and car purchases against the local test server. Each test logs a
 * user in and opens a shop with open(), which waits for both lists to have adapters. It then taps
 * a price row or a car and confirms the dialog. Finally it checks the toast or dialog text, the
 * balance held in the server's user record, and the items in the server's holdings. The shared
 * helpers rebuild row views from the adapters rather than relying on laid-out children.
 */
package com.daltanix.app.account;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.daltanix.app.R;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;

/** The shop (ESMemberVIP): VIP bought from the balance, cars, and the low-balance and lifelong refusals. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AccountTestBase {

	/**
	 * Builds and sets up a new shop activity, then waits until both the VIP price list and the car
	 * catalog list have adapters. Without this wait, taps can reach lists that have not loaded
	 * yet.
	 */
	ESMemberVIP open() throws Exception {
		ESMemberVIP shop = Robolectric.buildActivity(ESMemberVIP.class).setup().get();
		waitFor(() -> list(shop, R.id.super_pricelist) != null && list(shop, R.id.list_view) != null);
		return shop;
	}

	/**
	 * Returns null both when the view is absent and when its adapter is not yet set. This lets the
	 * wait in open() use one null test for both cases.
	 */
	static ListView list(ESMemberVIP shop, int id) {
		ListView l = (ListView) shop.findViewById(id);
		return l == null || l.getAdapter() == null ? null : l;
	}

	/** Taps price row i of a VIP list, as the user does after opening it. */
	static void tapPrice(ESMemberVIP shop, int listId, int i) {
		ListView l = list(shop, listId);
		// Builds a fresh row view from the adapter and clicks it with position and id both equal
		// to i. The row does not have to be on screen.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** Taps car i of catalog row c. */
	static void tapCar(ESMemberVIP shop, int c, int i) {
		ListView l = list(shop, R.id.list_view);
		// Builds catalog row c from the outer list's adapter and takes the grid inside it. The car
		// view is then built from that grid's own adapter.
		GridView grid = (GridView) l.getAdapter().getView(c, null, l).findViewById(R.id.listview_item_gridview);
		grid.getAdapter().getView(i, null, grid).performClick();
	}

	JSONArray held(long userId, String kind, String list) throws Exception {
		// Reads a named JSON array under the given kind from the server's record of what the user
		// holds, for example cars/CarList or props/userPropList.
		return server.state.thingsOf(userId).getJSONObject(kind).getJSONArray(list);
	}

	@Test
	public void vipPricesListedAndBoughtFromTheBalance() throws Exception {
		BackendState.User alice = login(10001);
		ESMemberVIP shop = open();
		assertEquals(3, list(shop, R.id.common_pricelist).getCount());
		((View) shop.findViewById(R.id.es_super_vip_choice_image).getParent()).performClick();
		assertEquals(View.VISIBLE, list(shop, R.id.super_pricelist).getVisibility());
		tapPrice(shop, R.id.super_pricelist, 0);
		// Row 0 of the super list is one month of super VIP at 3000, and the confirm dialog
		// formats the title with those values.
		assertEquals(String.format(str(R.string.tt_buy_vip_title), 3000, "1个月", "超级VIP"), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.es_buy_success).equals(toast()));
		assertEquals(1002, AppSettings.getInstance().getMeInfo().getPropId());
		// Alice starts with 5000, so buying at 3000 leaves 2000 on the server.
		assertEquals(2000, alice.money);
		// Index 1 is the newly bought super VIP prop, following the prop already held at index 0.
		JSONObject vip = held(10001, "props", "userPropList").getJSONObject(1);
		assertEquals(1002, vip.getInt("propId"));
	}

	@Test
	public void vipRefusedForLowBalanceAndWhenAlreadyLifelong() throws Exception {
		login(10002);
		ESMemberVIP shop = open();
		// User 10002 holds 100, which is too little for the first common VIP price. The app
		// refuses with the no-money dialog instead of buying.
		tapPrice(shop, R.id.common_pricelist, 0);
		assertEquals(str(R.string.es_fill_first_no_money), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the no-money dialog opens the recharge methods screen, and the balance stays
		// at 100.
		started(shop, ESRechargeMethods.class);
		assertEquals(100, server.state.users.get(10002L).money);

		BackendState.User alice = login(10001);// seeded with a lifelong common VIP
		ESMemberVIP shop2 = open();
		tapPrice(shop2, R.id.common_pricelist, 0);
		// Alice already holds a lifelong common VIP, so confirming the purchase produces the
		// lifelong toast. Her balance stays 5000 and her local propId stays 0.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.es_vip_permission_lifelong).equals(toast()));
		assertEquals(5000, alice.money);
		assertEquals(0, AppSettings.getInstance().getMeInfo().getPropId());
	}

	@Test
	public void carBoughtFromTheBalance() throws Exception {
		BackendState.User alice = login(10001);
		ESMemberVIP shop = open();
		// The week tab moves the view pager to page 1, where the cars are listed.
		shop.findViewById(R.id.rank_tab_week).performClick();
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.tt_member_viewpager)).getCurrentItem());
		tapCar(shop, 1, 0);
		// Car 0 of catalog row 1 costs 500, so alice's 5000 drops to 4500. The new car, id 611, is
		// appended at the end of her CarList.
		assertEquals(String.format(str(R.string.tt_buy_car_title), 500, "Red Roadster"), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.es_buy_success).equals(toast()));
		assertEquals(4500, alice.money);
		JSONArray cars = held(10001, "cars", "CarList");
		assertEquals(611, cars.getJSONObject(cars.length() - 1).getInt("carId"));
	}

	@Test
	public void carRefusedForLowBalanceAndExpiredToken() throws Exception {
		BackendState.User bob = login(10002);
		ESMemberVIP shop = open();
		tapCar(shop, 1, 1);
		assertEquals(str(R.string.es_fill_first_no_money), message(dialog()));
		// Bob's 100 is not enough for car 1 of row 1, so nothing is charged.
		assertEquals(100, bob.money);

		BackendState.User alice = login(10001);
		// Replacing the token in alice's server record leaves the app's copy stale. The purchase
		// is then refused with the invalid-token dialog, her balance stays 5000 and she still
		// holds 3 cars.
		alice.token = "expired";
		// The shop opened for bob is reused here after alice has logged in.
		tapCar(shop, 1, 1);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.es_error_http_invalid_token).equals(message(dialog())));
		assertEquals(5000, alice.money);
		assertEquals(3, held(10001, "cars", "CarList").length());
	}
}
