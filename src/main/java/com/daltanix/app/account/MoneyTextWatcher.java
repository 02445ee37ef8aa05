package com.daltanix.app.account;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Keeps the amount grid's highlight on the typed amount; an amount the grid does not list
 * highlights nothing.
 */
class MoneyTextWatcher implements TextWatcher {
	private final ArrayList amounts;
	private final UnionpayNumberAdapter adapter;

	MoneyTextWatcher(ESUnionpayActivity activity) {
		// The watcher shares the activity's list and adapter objects, so it sees later changes to
		// their contents.
		amounts = activity.moneyLabels;
		adapter = activity.moneyAdapter;
	}

	MoneyTextWatcher(ESAlipayActivity activity) {
		amounts = activity.moneyList;
		adapter = activity.rechargeAdapter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// indexOf gives -1 for an empty field or an unlisted amount, which selects nothing. It
		// matches only if the list holds Strings equal to the trimmed text.
		adapter.setSelectedIndex(amounts.indexOf(s.toString().trim()));
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
