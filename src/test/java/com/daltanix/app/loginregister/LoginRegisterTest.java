/*
 * Tests login and registration through the real screens against the local test server. Each test
 * drives UserLogin, ESUserRegister or ESRegistrationSuccess with typed text and clicks. It then
 * checks both the server's BackendState records and the app's AppSettings. Server-side effects are
 * awaited with waitFor, while checks made straight after a click, such as the empty-field toast,
 * are asserted without waiting. popView looks for views across every window, because the main
 * screen's login pop lives in its own PopupWindow.
 */
package com.daltanix.app.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daltanix.app.R;
import com.daltanix.app.account.AccountTestBase;
import com.daltanix.app.backend.BackendState;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.ui.TTMainActivity;

/** Password, QQ and Weibo login, phone registration and the registration success screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest extends AccountTestBase {

	@Test
	public void passwordLoginFillsMeInfoSavesAutoLoginAndBindsPush() throws Exception {
		AppSettings.getInstance().setRoomTitle("push-cid-1");// the push client id, as GexinSdkMsgReceiver sets it
		UserLogin a = login("alice", "alice123");
		// Waits for the screen to finish and for the server to hold the client id set above. This
		// shows that the login bound the push id to user 10001.
		waitFor(() -> a.isFinishing() && "push-cid-1".equals(server.state.users.get(10001L).clientId));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(10001, AppSettings.getInstance().getMeInfo().getUserId());
		assertEquals(server.state.users.get(10001L).token, AppSettings.getInstance().getMeInfo().getToken());
		// The auto-login preferences keep the MD5 of the password, not the plain text.
		assertEquals(BackendState.md5("alice123"),
				a.getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("psword", null));
	}

	@Test
	public void loginRefusalsWrongPasswordDisabledAccountEmptyField() throws Exception {
		// The resource strings are read once up front, so the waitFor conditions compare against
		// fixed text.
		String wrong = str(R.string.es_account_pwd_wrong), disabled = str(R.string.es_alreadry_disable);
		UserLogin a = login("alice", "nope");
		waitFor(() -> wrong.equals(toast()));
		a = login("carol", "carol123");
		waitFor(() -> disabled.equals(toast()));
		// An empty password is refused on the client. Its toast is asserted straight away without
		// waitFor, the screen stays open and nobody is logged in.
		a = login("alice", "");
		assertEquals(str(R.string.es_user_account_pwd_null), toast());
		assertFalse(a.isFinishing());
		assertFalse(AppSettings.getInstance().isLoggedIn());
	}

	@Test
	public void qqLoginOfNewUserRegistersAndOpensRegistrationSuccess() throws Exception {
		UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
		a.findViewById(R.id.qq_login_btn).performClick();// no identity set: the user cancelled
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		qqIdentity("qq-open-1");
		a.findViewById(R.id.qq_login_btn).performClick();
		waitFor(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ESRegistrationSuccess.class.getName(), next.getComponent().getClassName());
		// The new QQ user is found on the server by the identity set above, and the app's local
		// user id matches the one the server created.
		BackendState.User u = server.state.findUuid("qq-open-1");
		assertEquals("QQ友", u.nickname);
		assertEquals(u.userId, AppSettings.getInstance().getMeInfo().getUserId());
	}

	@Test
	public void weiboLoginOfKnownUserLogsIn() throws Exception {
		// Giving bob (10002) the Weibo uuid makes this Weibo login match an existing account
		// instead of registering a new one.
		server.state.users.get(10002L).uuid = "wb-9";
		weiboIdentity("wb-9");
		UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
		a.findViewById(R.id.weibo_login_btn).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(10002, AppSettings.getInstance().getMeInfo().getUserId());
		// After the login, the Weibo preferences hold an expiry time later than now.
		assertTrue(a.getSharedPreferences("com_weibo_sdk_android", 0).getLong("expires_in", 0) > System.currentTimeMillis());
	}

	/** Fills the register form of a new ESUserRegister, asking the stand-in for the check code first. */
	ESUserRegister register(String phone, String password, boolean agree) throws Exception {
		ESUserRegister a = Robolectric.buildActivity(ESUserRegister.class).setup().get();
		type(a, R.id.ms_edit_account, phone);
		a.findViewById(R.id.ms_rerification_btn).performClick();
		// Waits until the server has issued a code for this phone and the code button is disabled.
		// The code is then read straight from server state at the next step.
		waitFor(() -> server.state.checkCodes.containsKey(phone) && !a.findViewById(R.id.ms_rerification_btn).isEnabled());
		type(a, R.id.lol_check_code_edit, server.state.checkCodes.get(phone));
		type(a, R.id.ms_edit_pwd, password);
		((android.widget.CheckBox) a.findViewById(R.id.es_check_region_arrow)).setChecked(agree);
		a.findViewById(R.id.ms_register_btn).performClick();
		return a;
	}

	@Test
	public void phoneRegistrationOpensRegistrationSuccess() throws Exception {
		// A successful registration finishes the register screen and opens the registration
		// success screen. The server stores the MD5 of the password, and the app adopts the new
		// user id.
		ESUserRegister a = register("13700000009", "secret1", true);
		waitFor(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ESRegistrationSuccess.class.getName(), next.getComponent().getClassName());
		BackendState.User u = server.state.findAccount("13700000009");
		assertEquals(BackendState.md5("secret1"), u.password);
		assertEquals(u.userId, AppSettings.getInstance().getMeInfo().getUserId());
	}

	@Test
	public void registerRulesAndRefusals() throws Exception {
		// The user count is captured first to prove that none of the refused attempts below
		// creates an account.
		int users = server.state.users.size();
		ESUserRegister a = register("13700000008", "secret1", false);
		// With the agreement box unticked, registration is refused with the no-agreement toast.
		assertEquals(str(R.string.es_have_not_agreement_provision), toast());
		a.findViewById(R.id.es_agreement_text).performClick();
		Intent terms = shadowOf(a).getNextStartedActivity();
		assertEquals(ESAgreementProvision.class.getName(), terms.getComponent().getClassName());
		// The terms intent is built into a real screen to check that it sets up.
		Robolectric.buildActivity(ESAgreementProvision.class, terms).setup();
		// A five-character password is refused with the password warning.
		a = register("13700000007", "12345", true);
		assertEquals(str(R.string.es_password_warning), toast());
		// A ten-digit number is refused as a phone error without changing the user count.
		type(a, R.id.ms_edit_account, "1370000000");
		a.findViewById(R.id.ms_register_btn).performClick();
		assertEquals(str(R.string.ms_phone_eror), toast());
		assertEquals(users, server.state.users.size());
		type(a, R.id.ms_edit_account, "13800000001");// alice's phone
		// Alice's phone is already registered, so the code request is refused. Registering with
		// that phone is then refused as a duplicate account, and the screen stays open.
		a.findViewById(R.id.ms_rerification_btn).performClick();
		String already = str(R.string.task_phone_register_already);
		waitFor(() -> already.equals(toast()));
		type(a, R.id.ms_edit_pwd, "secret1");
		a.findViewById(R.id.ms_register_btn).performClick();
		String duplicate = str(R.string.es_duplicate_account);
		waitFor(() -> duplicate.equals(toast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void registrationSuccessFollowsRecommendedAndSavesGenderAndInvitation() throws Exception {
		ESUserRegister r = register("13700000006", "secret1", true);
		waitFor(() -> r.isFinishing());
		// The success screen is built from the intent the register screen started.
		ESRegistrationSuccess a = Robolectric.buildActivity(ESRegistrationSuccess.class, shadowOf(r).getNextStartedActivity())
				.setup().get();
		android.widget.GridView grid = a.findViewById(R.id.content);
		// The grid shows one anchor per server room, and every anchor starts as recommended.
		assertEquals(server.state.rooms.size(), grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			assertTrue(((ESRecommendAnchor) grid.getAdapter().getItem(i)).getRecommend());
		}
		((android.view.View) find(grid, "Mia").getParent()).findViewById(R.id.avatar_view).performClick(); // unticks Mia alone
		a.findViewById(R.id.woman_choice).performClick();
		type(a, R.id.es_invitation_edit, "10001");
		a.findViewById(R.id.es_complete_btn).performClick();
		BackendState.User u = server.state.findAccount("13700000006");
		// Waits for the dialog with ok_btn and for the server to record the invitation by 10001.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null && u.invitedBy == 10001);
		// The new user ends up following 3 anchors, all the recommended ones except Mia (20001).
		assertEquals(3, server.state.followsOf(u.userId).size());
		assertFalse(server.state.followsOf(u.userId).contains(20001L));
		// Choosing the woman option stores gender 0 both on the server and in the local user info.
		assertEquals(0, u.gender);
		assertEquals(0, AppSettings.getInstance().getMeInfo().getGender());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Tapping ok leaves local propId at 1001 and finishes the screen.
		assertEquals(1001, AppSettings.getInstance().getMeInfo().getPropId());
		assertTrue(a.isFinishing());
	}

	/** The shown view with this id in any window (the login pop is a PopupWindow of its own). */
	static android.view.View popView(int id) {
		// A PopupWindow is not part of the activity's view tree, so every root view is searched.
		// The first match that is shown is returned, and null when none is.
		android.view.WindowManagerGlobal g = android.view.WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			android.view.View v = g.getRootView(name).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void loginPopOfMainScreenOpensLoginOrRegister() throws Exception {
		TTMainActivity main = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		main.findViewById(R.id.tt_main_rechrge_layout).performClick();// recharge needs a logged-in user
		popView(R.id.main_login_btn).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Tapping login dismisses the pop, so its button is no longer shown anywhere. The next
		// recharge click opens the pop again for the register test.
		assertEquals(null, popView(R.id.main_login_btn));
		main.findViewById(R.id.tt_main_rechrge_layout).performClick();
		popView(R.id.main_reg_btn).performClick();
		assertEquals(ESUserRegister.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
