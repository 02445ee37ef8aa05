/*
 * ApiRequest for topping up with a prepaid card. It carries the card's number, password and id as
 * strings, plus the amount and a card type as ints.
 */
package com.daltanix.app.net.request;

import com.daltanix.app.data.request.ApiRequest;

public class CardChargeRequest extends ApiRequest {
	public void setCardNumber(String cardNumber) {
		put("cardNumber", cardNumber);
	}

	public void setCardPass(String cardPass) {
		put("cardPass", cardPass);
	}

	public void setCardId(String cardId) {
		put("cardId", cardId);
	}

	public void setMoney(int money) {
		put("money", money);
	}

	public void setType(int type) {
		put("type", type);
	}
}
