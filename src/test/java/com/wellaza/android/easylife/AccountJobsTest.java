/*
 * Drives the account screens under Robolectric as a user would, typing into fields and tapping
 * buttons, then checks both the app's Session singleton and the user records held by the service
 * from AppTestBase. Each test starts logged out; account() creates a service user and mirrors its
 * session into the app when a test needs one. Screens are followed by taking the intent each one
 * starts next and launching it, so the order of started() calls matters. The helpers pause between
 * taps and wait for a screen's running task before the next step.
 */
package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.activity.address.NelAddressAddActivity;
import com.wellaza.android.easylife.activity.auth.ForgetPasswordActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.auth.RegistActivity;
import com.wellaza.android.easylife.activity.auth.gesturepwd.CreateGesturePasswordActivity;
import com.wellaza.android.easylife.activity.more.MorePageActivity;
import com.wellaza.android.easylife.activity.more.SafePageActivity;
import com.wellaza.android.easylife.activity.more.UserSubMessageActivity;
import com.wellaza.android.easylife.activity.person.CenterPageActivity;
import com.wellaza.android.easylife.activity.person.NelSettingActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.utils.Code;
import com.wellaza.stub.service.AuthApi;
import com.wellaza.stub.service.State;
import com.wellaza.android.easylife.testing.AppTestBase;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs and an expired session through their screens, against the stand-in service. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * One counter for the whole run, so each call hands out a mobile number not used before:
	 * 13900000100, then 13900000101.
	 */
	private static final AtomicLong MOBILES = new AtomicLong(13900000100L);

	/**
	 * This is the same singleton the screens read, so changes made here are what the app sees.
	 */
	private final Session session = Session.getInstance();

	@Before
	public void loggedOut() {
		// Clears any session left by an earlier test, since the singleton outlives each test
		// instance.
		session.logout();
	}

	static String newMobile() {
		return String.valueOf(MOBILES.getAndIncrement());
	}

	/** A registered user, logged in on the app as its current session. */
	State.User account(String password) {
		// The service user is created and logged in first. Its sid and token are then copied into
		// the app's Session so that requests go out as this user, and the service session is kept
		// under "session" in the user's data.
		State.User u = service.state().createUser(newMobile(), password);
		State.Session s = service.state().login(u);
		u.data.put("session", s);
		session.login("", u.mobile, u.uid, s.sid, s.token, "", "", "", "0", "");
		return u;
	}

	/** Types s into the input field, as a user does. */
	static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** A tap, later than the app's double-tap window after the previous one. */
	static void click(Activity a, int id) {
		// Pausing before the tap, not after it, keeps any two consecutive taps apart, even when
		// nothing else runs between them.
		pause(600);
		a.findViewById(id).performClick();
	}

	/** The intent the screen starts next. */
	static Intent started(final Activity from) {
		// A one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals. Each intent found is removed from the queue, so the next call
		// returns the one started after it.
		final Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		return i[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitIdle(Activity a) {
		// Waits on the screen's own isTaskRunning until its background request has finished.
		waitFor(() -> !((com.wellaza.android.framework.base.BaseActivity) a).isTaskRunning());
	}

	/** SMS code login of a new mobile. */
	@Test
	public void smsLogin() {
		String mobile = newMobile();
		LoginActivity login = launch(LoginActivity.class);
		text(login, R.id.phone_number_et, mobile);
		click(login, R.id.login_send_code);
		// The code is read from the service's SMS inbox for this mobile, once the send-code
		// request has delivered it.
		waitFor(() -> AuthApi.smsInbox(service, mobile) != null);
		// Also waiting for the task keeps the login tap from landing while the send request is
		// still running.
		waitIdle(login);
		text(login, R.id.code_edit, AuthApi.smsInbox(service, mobile));
		click(login, R.id.regist_btn);
		// home, and the address form for a user without an address
		assertEquals(NelAddressAddActivity.class.getName(), started(login).getComponent().getClassName());
		// The second started() returns the intent after the address form, so these two lines must
		// stay in this order.
		assertEquals(NelMainActivity.class.getName(), started(login).getComponent().getClassName());
		assertEquals(mobile, session.getMobile());
		assertTrue(session.isLogin());
		// The app's user id must resolve on the service to the same mobile, which shows that the
		// login created that user.
		assertEquals(mobile, service.state().findByUid(session.getUserId()).mobile);
	}

	/** Rule: a wrong SMS code is refused on the login screen and no login is sent. */
	@Test
	public void wrongSmsCodeIsRefused() {
		String mobile = newMobile();
		LoginActivity login = launch(LoginActivity.class);
		text(login, R.id.phone_number_et, mobile);
		click(login, R.id.login_send_code);
		waitFor(() -> AuthApi.smsInbox(service, mobile) != null);
		waitIdle(login);
		// Picks a code that is sure to differ from the one sent: "111111" if the sent code happens
		// to be "000000", otherwise "000000".
		String wrong = AuthApi.smsInbox(service, mobile).equals("000000") ? "111111" : "000000";
		text(login, R.id.code_edit, wrong);
		click(login, R.id.regist_btn);
		assertEquals("验证码错误,请重新输入", toast());
		assertFalse(session.isLogin());
		// No user record exists for the mobile, so the refused code led to no registration on the
		// service.
		assertNull(service.state().findByMobile(mobile));
	}

	/** Register with phone and password, SMS code, then logged in and home. */
	@Test
	public void register() {
		String mobile = newMobile();
		RegistActivity reg = launch(RegistActivity.class);
		text(reg, R.id.regist_phone_num, mobile);
		text(reg, R.id.regist_password_num, "abc12345");
		text(reg, R.id.regist_re_password, "abc12345");
		click(reg, R.id.regist_btn);
		// The register tap opens a code screen, and its intent is launched to continue the flow.
		Activity code = launch(started(reg));
		waitFor(() -> AuthApi.smsInbox(service, mobile) != null);
		waitIdle(code);
		text(code, R.id.code_edit, AuthApi.smsInbox(service, mobile));
		click(code, R.id.regist_btn);
		assertEquals(NelMainActivity.class.getName(), started(code).getComponent().getClassName());
		assertEquals("abc12345", service.state().findByMobile(mobile).password);
		assertEquals(mobile, session.getMobile());
	}

	/** Rule: a taken mobile cannot register again. */
	@Test
	public void takenMobileIsRefused() {
		// The user exists only on the service; the app stays logged out.
		State.User u = service.state().createUser(newMobile(), "abc12345");
		RegistActivity reg = launch(RegistActivity.class);
		text(reg, R.id.regist_phone_num, u.mobile);
		text(reg, R.id.regist_password_num, "xyz98765");
		text(reg, R.id.regist_re_password, "xyz98765");
		click(reg, R.id.regist_btn);
		waitFor(() -> "此手机号已注册".equals(toast()));
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals("abc12345", u.password);
	}

	/** Rule: an empty phone field is checked before anything is sent. */
	@Test
	public void emptyPhoneIsRefused() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
		click(forget, R.id.forget_sub);
		// The toast is read right after the tap with no wait, so the check must happen on the tap
		// itself, not after a request.
		assertEquals("手机号不能为空", toast());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	/** Forgot password: captcha, SMS code, new password, which then logs in. */
	@Test
	public void forgotPassword() {
		State.User u = service.state().createUser(newMobile(), "old12345");
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
		text(forget, R.id.forget_uname, u.mobile);
		// The captcha is taken from the Code singleton that the screen draws from, so the typed
		// value matches.
		text(forget, R.id.code_edit, Code.getInstance().getCode());
		click(forget, R.id.forget_sub);
		Activity code = launch(started(forget));
		waitFor(() -> AuthApi.smsInbox(service, u.mobile) != null);
		waitIdle(code);
		text(code, R.id.code_edit, AuthApi.smsInbox(service, u.mobile));
		click(code, R.id.regist_btn);
		Activity newPwd = launch(started(code));
		text(newPwd, R.id.new_password_edit, "new12345");
		click(newPwd, R.id.new_pwd_sub);
		// After the new password is saved the flow returns to login, and the service record holds
		// the new password.
		assertEquals(LoginActivity.class.getName(), started(newPwd).getComponent().getClassName());
		assertEquals("new12345", u.password);
	}

	/** Change the login password from the settings, checked against the current one. */
	@Test
	public void changeLoginPassword() {
		State.User u = account("old12345");
		NelSettingActivity settings = launch(NelSettingActivity.class);
		click(settings, R.id.nel_setting_change_password);
		Activity change = launch(started(settings));
		text(change, R.id.now_password_edit, "old12345");
		text(change, R.id.change_new_password_edit, "new12345");
		text(change, R.id.change_new_password_edit_again, "new12345");
		click(change, R.id.change_new_pwd_sub);
		Activity code = launch(started(change));
		waitFor(() -> AuthApi.smsInbox(service, u.mobile) != null);
		waitIdle(code);
		text(code, R.id.code_edit, AuthApi.smsInbox(service, u.mobile));
		click(code, R.id.regist_btn);
		// The code screen finishing marks the change as done; only then is the service record
		// checked.
		waitFor(() -> code.isFinishing());
		assertEquals("new12345", u.password);
	}

	/** Rule: a wrong current password fails the way the screen expects. */
	@Test
	public void wrongCurrentPasswordIsRefused() {
		State.User u = account("old12345");
		// Opened directly, without going through the settings screen.
		Activity change = launch(com.wellaza.android.easylife.activity.more.ChangePwdActivity.class);
		text(change, R.id.now_password_edit, "bad12345");
		text(change, R.id.change_new_password_edit, "new12345");
		text(change, R.id.change_new_password_edit_again, "new12345");
		click(change, R.id.change_new_pwd_sub);
		waitFor(() -> "原密码验证失败！".equals(toast()));
		assertEquals("old12345", u.password);
	}

	/** Set the referrer once; it then shows. */
	@Test
	public void referrer() {
		// A second user, not logged in, whose mobile is entered as the referrer.
		State.User referrer = service.state().createUser(newMobile(), "abc12345");
		State.User u = account("abc12345");
		NelSettingActivity settings = launch(NelSettingActivity.class);
		click(settings, R.id.nel_setting_tuijianren);
		Activity ref = launch(started(settings));
		// Waits for the page's first request before typing.
		waitIdle(ref);
		text(ref, R.id.tuijian_phone_number_et, referrer.mobile);
		click(ref, R.id.people_code_sub);
		// The label changing to the mobile shows that the page reloaded it; the service stores it
		// under inviteMobile.
		waitFor(() -> referrer.mobile.equals(((TextView) ref.findViewById(R.id.tuijian_phone_number_tv)).getText().toString()));
		assertEquals(referrer.mobile, u.data.get("inviteMobile"));
	}

	/** Logout ends the session on the service and opens login. */
	@Test
	public void logout() {
		State.User u = account("abc12345");
		// Captured before logout, since the app's Session is cleared afterwards.
		String sid = session.getSessionId(), token = session.getToken();
		NelSettingActivity settings = launch(NelSettingActivity.class);
		click(settings, R.id.nel_user_quit_ll);
		// The quit row asks for confirmation, and pressing the positive button performs the
		// logout.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
		assertFalse(session.isLogin());
		// The service no longer resolves the old sid and token to a user.
		assertNull(service.state().userFor(sid, token));
	}

	/** A session the service no longer knows leads to the login screen. */
	@Test
	public void expiredSessionLeadsToLogin() {
		State.User u = account("abc12345");
		// Ends every service session of the user while the app still holds its own copy, so the
		// app's next request is answered as unknown.
		service.state().logoutAll(u);
		CenterPageActivity center = launch(CenterPageActivity.class);
		// Opening the account page is enough: the app starts login and clears its session.
		assertEquals(LoginActivity.class.getName(), started(center).getComponent().getClassName());
		assertFalse(session.isLogin());
	}

	/** Forgotten payment password: SMS code, then the new one is saved. */
	@Test
	public void paymentPassword() {
		State.User u = account("abc12345");
		SafePageActivity safe = launch(SafePageActivity.class);
		click(safe, R.id.forget_pay_pwd_view);
		Activity forget = launch(started(safe));
		// This screen sends the code to the logged-in user's mobile, so no number is typed.
		click(forget, R.id.send_code);
		waitFor(() -> AuthApi.smsInbox(service, u.mobile) != null);
		waitIdle(forget);
		text(forget, R.id.code_edit, AuthApi.smsInbox(service, u.mobile));
		click(forget, R.id.forget_pay_pwd_sub);
		Activity pay = launch(started(forget));
		text(pay, R.id.pay_password, "pay12345");
		text(pay, R.id.con_pay_password, "pay12345");
		click(pay, R.id.pay_password_next);
		// The setting screen finishing is taken to mean the save has completed.
		waitFor(() -> pay.isFinishing());
		assertEquals("pay12345", u.paymentPwd);
	}

	/** Switch the gesture password on (drawn twice) after the login password, then off. */
	@Test
	public void gesturePassword() {
		State.User u = account("abc12345");
		SafePageActivity safe = launch(SafePageActivity.class);
		waitIdle(safe);
		// Turning the switch asks for the login password first, and write_yes submits it.
		click(safe, R.id.touch_pwd_type);
		text(safe, R.id.user_pwd, "abc12345");
		click(safe, R.id.write_yes);
		Intent create = started(safe);
		assertEquals(CreateGesturePasswordActivity.class.getName(), create.getComponent().getClassName());
		Activity gesture = launch(create);
		LinearLayout pad = (LinearLayout) gesture.findViewById(R.id.gesture_pad);
		for (int round = 0; round < 2; round++) {
			// Cells are numbered 0 to 8 across a 3x3 pad of rows: cell 5 is in row 5/3 = 1, column
			// 5%3 = 2. The same shape is drawn twice, the second time to confirm it.
			for (int cell : new int[] { 0, 1, 2, 5 }) {
				((LinearLayout) pad.getChildAt(cell / 3)).getChildAt(cell % 3).performClick();
			}
			click(gesture, R.id.gesture_confirm);
		}
		waitFor(() -> gesture.isFinishing());
		// The drawn cells are stored as their indexes joined together, "0125", both on the service
		// and in the app's session.
		assertEquals("0125", u.gesturePwd);
		assertEquals("0125", session.getGesturePwd());

		// Repeating the switch with the password turns the gesture off, which leaves an empty
		// string in both places.
		click(safe, R.id.touch_pwd_type);
		text(safe, R.id.user_pwd, "abc12345");
		click(safe, R.id.write_yes);
		waitFor(() -> "".equals(session.getGesturePwd()));
		assertEquals("", u.gesturePwd);
	}

	/** The more tab shows the user; the security centre takes the profile from the service. */
	@Test
	public void moreAndSecurityCentre() {
		State.User u = account("abc12345");
		// Set on the service only, so the app's session can learn it only by fetching the profile.
		u.gesturePwd = "0125";
		MorePageActivity more = launch(MorePageActivity.class);
		assertTrue(visibleText(more).contains(u.mobile));
		click(more, R.id.user_safe_view);
		SafePageActivity safe = (SafePageActivity) launch(started(more));
		// Seeing "0125" in the session shows that the security centre loaded the profile from the
		// service.
		waitFor(() -> "0125".equals(session.getGesturePwd()));
	}

	/** Feedback reaches the service. */
	@Test
	public void feedback() {
		State.User u = account("abc12345");
		UserSubMessageActivity feedback = launch(UserSubMessageActivity.class);
		text(feedback, R.id.user_sub_msg_edit, "配送很快");
		click(feedback, R.id.user_sub_msg_btn);
		// Waits for the service to record the message, which is stored under the field name
		// context.
		waitFor(() -> !u.list("feedback").isEmpty());
		assertEquals("配送很快", u.list("feedback").get(0).getString("context"));
	}

	/** Profile from the account page: name, signature, and the bank-card authentication page. */
	@Test
	public void profile() {
		State.User u = account("abc12345");
		CenterPageActivity center = launch(CenterPageActivity.class);
		click(center, R.id.nel_my_info);
		Activity profile = launch(started(center));

		click(profile, R.id.user_msg_name_view);
		Activity name = launch(started(profile));
		text(name, R.id.change_name_edit, "张三");
		click(name, R.id.change_name_sub_btn);
		// The name screen finishing is taken to mean the save has reached the service.
		waitFor(() -> name.isFinishing());
		assertEquals("张三", u.name);

		click(profile, R.id.user_msg_sign_view);
		Activity sign = launch(started(profile));
		text(sign, R.id.user_sign_edit, "天天好心情");
		click(sign, R.id.set_sign_btn);
		waitFor(() -> "天天好心情".equals(u.sign));

		// A newly launched profile screen must show the saved name.
		Activity again = launch(com.wellaza.android.easylife.activity.more.UserMsgActivity.class);
		assertEquals("张三", ((TextView) again.findViewById(R.id.user_msg_name)).getText().toString());

		// The first profile screen is reused for the third row.
		click(profile, R.id.user_msg_auth_view);
		Activity auth = launch(started(profile));
		click(auth, R.id.bind_card_sub);
		Intent web = started(auth);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		Bundle extras = web.getExtras();
		// The request message handed to the web page must carry the user's uid.
		assertTrue(extras.getString("REQMSG").contains("uid=" + u.uid));
		assertEquals("https://bank.example/easylife/bindCard", extras.getString("webURL"));
	}
}
