// Stands in for the app server's shop and recharge API: VIP prices, car catalogs, buying from the balance, recharge orders (Alipay, UnionPay, WeChat, 19pay cards).
package com.daltanix.app.backend;

import com.daltanix.app.backend.BackendState.User;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopApi {

	static final long DAY_MS = 24L * 3600 * 1000;

	static void register(BackendServer server) throws Exception {
		final BackendState st = server.state;
		seed(st);

		// VIP price lists per prop; each list is sent as a JSON string, as ESMemberVIP parses it.
		server.route("Shop", body -> {
			JSONArray props = new JSONArray();
			for (int propId = 1001; propId <= 1002; propId++) {
				JSONArray prices = new JSONArray();
				for (JSONObject p : st.vipPrices) {
					if (p.getInt("propId") == propId) {
						prices.put(p);
					}
				}
				props.put(new JSONObject().put("propId", propId).put("propPriceList", prices.toString()));
			}
			return new JSONObject().put("propList", props);
		});

		server.route("PropCatalog", body -> new JSONObject().put("catalogList", new JSONArray(st.carCatalogs)));

		// A VIP prop (propId and periodOfValidity pick the price) or a car (one month), paid from the balance at the
		// shop's own price; a lifelong prop can't be bought again.
		server.route("BuyVip", body -> {
			User u = st.requireUser(body);
			int propId = body.optInt("propId");
			JSONObject car = car(st, propId);
			JSONObject vip = null;
			for (JSONObject p : st.vipPrices) {
				if (p.getInt("propId") == propId && p.getInt("periodOfValidity") == body.optInt("periodOfValidity")) {
					vip = p;
				}
			}
			if (car == null && vip == null) {
				throw new BackendServer.ApiError(510101, "no such prop or price");
			}
			JSONObject t = st.thingsOf(u.userId);
			JSONArray held = car != null ? t.getJSONObject("cars").getJSONArray("CarList")
					: t.getJSONObject("props").getJSONArray("userPropList");
			JSONObject mine = null;
			for (int i = 0; i < held.length(); i++) {
				JSONObject h = held.getJSONObject(i);
				if (h.optInt(car != null ? "carId" : "propId") == propId) {
					mine = h;
				}
			}
			if (mine != null && mine.getLong("leftTime") == -1) {
				throw new BackendServer.ApiError(510105, "already held for ever");
			}
			int price = car != null ? car.getInt("nowprice") : vip.getInt("propPrice");
			if (u.money < price) {
				throw new BackendServer.ApiError(510102, "balance too low");
			}
			u.money -= price;
			u.consumeTotal += price;
			int months = car != null ? 1 : vip.getInt("periodOfValidity");
			if (mine == null) {
				held.put(mine = car != null
						? new JSONObject().put("carId", propId).put("name", car.getString("name"))
								.put("photo", car.getString("photo")).put("nowprice", price).put("leftTime", 0L)
						: new JSONObject().put("propId", propId).put("propName", "VIP").put("propFileName", "")
								.put("leftTime", 0L));
			}
			mine.put("leftTime", months == -1 ? -1 : Math.max(0, mine.getLong("leftTime")) + months * 30 * DAY_MS);
			return new JSONObject().put("money", u.money);
		});

		// The amounts ESAlipayActivity / ESUnionpayActivity offer come from their own arrays; this answer is not read.
		server.route("RechargeConfig", body -> new JSONObject());

		// Orders for the pay channels; they stay unpaid until a test's own call reports one paid (BackendState.orderPaid),
		// as the channel's server would.
		server.route("AlipayOrder", body -> {
			JSONObject o = order(st, body, "alipay");
			return new JSONObject().put("orderId", o.getString("orderId")).put("signData",
					"out_trade_no=\"" + o.getString("orderId") + "\"&total_fee=\"" + o.getInt("money") / 100.0
							+ "\"&sign=\"" + BackendState.md5(o.toString()) + "\"");
		});

		server.route("UnionpayOrder", body -> {
			JSONObject o = order(st, body, "unionpay");
			return new JSONObject().put("orderId", o.getString("orderId")).put("tradeNumber",
					"TN" + o.getString("orderId"));
		});

		server.route("WeichatOrder", body -> {
			JSONObject o = order(st, body, "weixin");
			return new JSONObject().put("orderId", o.getString("orderId")).put("appId", "wx-stand-in")
					.put("partnerId", "1900000000").put("prepayId", "wx" + o.getString("orderId"))
					.put("nonceStr", BackendState.md5(o.getString("orderId")).substring(0, 16))
					.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("packageValue", "Sign=WXPay")
					.put("sign", BackendState.md5(o.toString()));
		});

		// A prepaid card order: taken as given, settled by the first Order query from the card data.
		server.route("CardCharge", body -> {
			if (body.optString("cardNumber").isEmpty() || body.optString("cardPass").isEmpty()) {
				throw new BackendServer.ApiError(10119, "card number and password needed");
			}
			JSONObject o = order(st, body, "19pay").put("money", body.optInt("money"))
					.put("cardNumber", body.optString("cardNumber")).put("cardPass", body.optString("cardPass"))
					.put("cardId", body.optString("cardId"));
			return new JSONObject().put("OrderId", o.getString("orderId"));
		});

		// A card order's state: the known unused card of that kind, password and face value credits the balance
		// (100 coins a yuan) and answers money; otherwise errCode 10119 (card or password wrong, or used) or 10123
		// (face value differs).
		server.route("Order", body -> {
			User u = st.requireUser(body);
			JSONObject o = st.orders.get(body.optString("orderId"));
			if (o == null || o.getLong("userId") != u.userId) {
				throw new BackendServer.ApiError(10131, "no such order");
			}
			if (!o.has("settled")) {
				JSONObject card = st.payCards.get(o.optString("cardNumber"));
				if (card == null || card.getBoolean("used") || !card.getString("cardPass").equals(o.optString("cardPass"))
						|| !card.getString("cardId").equals(o.optString("cardId"))) {
					o.put("settled", 10119);
				} else if (card.getInt("money") != o.getInt("money")) {
					o.put("settled", 10123);
				} else {
					card.put("used", true);
					u.money += o.getInt("money") * 100L;
					o.put("settled", 0);
				}
			}
			int err = o.getInt("settled");
			return err != 0 ? new JSONObject().put("errCode", err)
					: new JSONObject().put("money", String.valueOf(o.getInt("money")));
		});
	}

	static JSONObject car(BackendState st, int carId) throws Exception {
		for (JSONObject c : st.carCatalogs) {
			JSONArray cars = c.getJSONArray("carList");
			for (int i = 0; i < cars.length(); i++) {
				if (cars.getJSONObject(i).getInt("carId") == carId) {
					return cars.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** A new order of the token's user for body's money. */
	static JSONObject order(BackendState st, JSONObject body, String channel) throws Exception {
		User u = st.requireUser(body);
		if (body.optInt("money") <= 0) {
			throw new BackendServer.ApiError(510103, "amount must be positive");
		}
		String id = String.valueOf(900001 + st.orders.size());
		JSONObject o = new JSONObject().put("orderId", id).put("userId", u.userId).put("money", body.optInt("money"))
				.put("channel", channel);
		st.orders.put(id, o);
		return o;
	}

	static JSONObject price(int propId, int months, int price) throws Exception {
		return new JSONObject().put("propId", propId).put("periodOfValidity", months).put("propPrice", price)
				.put("originalPrice", price);
	}

	static JSONObject car(int carId, String name, int price, int ifLimit) throws Exception {
		return new JSONObject().put("carId", carId).put("name", name).put("icon", "").put("photo", "")
				.put("origprice", price).put("nowprice", price).put("ifLimit", ifLimit).put("unit", "月");
	}

	/** Common VIP 1000 a month, senior 3000; four cars in two catalogs; two unused 19pay cards. */
	static void seed(BackendState st) throws Exception {
		st.vipPrices.add(price(1001, 1, 1000));
		st.vipPrices.add(price(1001, 12, 10000));
		st.vipPrices.add(price(1001, -1, 30000));
		st.vipPrices.add(price(1002, 1, 3000));
		st.vipPrices.add(price(1002, 12, 30000));
		st.vipPrices.add(price(1002, -1, 90000));
		st.carCatalogs.add(new JSONObject().put("catalogId", 1).put("catalogName", "Luxury").put("carList",
				new JSONArray().put(car(601, "Gold Coupe", 3000, 1)).put(car(602, "Night Limo", 8000, 0))));
		st.carCatalogs.add(new JSONObject().put("catalogId", 2).put("catalogName", "Classic").put("carList",
				new JSONArray().put(car(611, "Red Roadster", 500, 0)).put(car(612, "Blue Van", 300, 0))));
		st.payCards.put("1000200030004000", new JSONObject().put("cardPass", "123456789").put("cardId", "yidong")
				.put("money", 50).put("used", false));
		st.payCards.put("2000300040005000", new JSONObject().put("cardPass", "987654321").put("cardId", "liantong")
				.put("money", 100).put("used", false));
	}
}
