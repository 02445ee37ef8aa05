package com.daltanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** The account tests' base, the pay stand-ins' answers reset after each test; a seeded user signed in as a login does. */
abstract class ShopTestBase extends AccountTestBase {

	@After
	public void resetPayStandIns() {
		com.alipay.d.setTestResult(false);
		com.alipay.i.setTestResult(null);
		com.d.a_2.setTestResult(-1);
		IWXAPI.setTestResult(false);
	}

	BackendState.User login(long userId) {
		BackendState.User u = server.state.users.get(userId);
		AppSettings.getInstance().getMeInfo().setUserId(userId);
		AppSettings.getInstance().getMeInfo().setNickname(u.nickname);
		AppSettings.getInstance().getMeInfo().setMoney(u.money);
		AppSettings.getInstance().getMeInfo().setToken(server.state.issueToken(u));
		return u;
	}

	/** The activity the screen started next, checked against cls. */
	static Intent started(Activity a, Class<?> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}
}
