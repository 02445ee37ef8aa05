package com.daltanix.app.account;

import android.content.Context;

/**
 * A 19pay card kind: its id for the server and its name, which the card spinner shows.
 */
public class PayCard {
	private String id;
	private String name;

	public PayCard(Context context, String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// The card spinner shows each entry's toString, so it lists the name and never the id.
		return name;
	}
}
