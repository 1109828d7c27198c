/*
 * Runs convenience payments (phone top-up and utility bills), e-card binding, recharge, purchase
 * and transfer, and the app's web pages through their screens under Robolectric, then checks the
 * service's seeded records. Each test logs in a new user, and card() adds a card to the shared
 * "conv" seed, so balances in fen can be asserted straight on the returned JSON object. The
 * helpers tap past the double-tap guard, wait for a screen's request to finish, pick from or
 * confirm the latest dialog, and take the intent a screen started next. Payment flows run screen
 * to screen: look up or choose, pick the e-card method, pay by card, then read the result page.
 */
package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePageActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePhonePayActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceRegisterWebViewActivity;
import com.wellaza.android.easylife.activity.convenience.NelWebViewActivity;
import com.wellaza.android.easylife.activity.convenience.RemoteInvokeService;
import com.wellaza.android.easylife.activity.mycard.ECardBalancePageActivity;
import com.wellaza.android.easylife.activity.mycard.ECardBindActivity;
import com.wellaza.android.easylife.activity.mycard.ECardChangePwdActivity;
import com.wellaza.android.easylife.activity.mycard.ECardForgetPwdActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPageActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPayBillActivity;
import com.wellaza.android.easylife.activity.mycard.ECardWebViewActivity;
import com.wellaza.android.easylife.activity.mycard.MyECardDescActivity;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.data.YikaPaymentDetail;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.stub.service.ConvApi;
import com.wellaza.stub.service.State;
import com.wellaza.stub.service.WalletApi;

import java.io.OutputStream;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Convenience payments and e-cards against the stand-in service. */
public class ConvJobsTest extends AppTestBase {
	/**
	 * Static so the count carries across test instances: the first test's user is 13900000001, the
	 * next 13900000002.
	 */
	private static int users;
	private State.User user;

	@Before
	public void login() {
		user = loggedIn("1390000" + String.format("%04d", ++users));
	}

	/** A card of the seed made for one test: number, password, balance (fen). */
	private JSONObject card(String pwd, long balance, boolean activated, boolean bound) {
		JSONObject c = new JSONObject();
		// A card number is "88" followed by 17 digits taken from the clock and zero-padded. For
		// example, nanoTime % 10^17 = 42 gives "88", then fifteen zeros, then "42".
		c.put("cardNum", "88" + String.format("%017d", System.nanoTime() % 100000000000000000L));
		c.put("pwd", pwd);
		c.put("activated", activated);
		c.put("balance", balance);
		c.put("cardType", 1);
		// An unbound card has an empty uid; the binding tests check whether it stays empty or
		// becomes the user's uid.
		c.put("uid", bound ? user.uid : "");
		c.put("history", new JSONArray());
		// The card lives in the service's seed, so every later change the service makes shows on
		// the returned object.
		service.state().seed("conv").getJSONArray("cards").add(c);
		return c;
	}

	/** A tap, past the app's 500 ms double-tap guard. */
	private static void click(Activity a, int id) {
		// Idles the main looper for 600 ms, running any messages that fall due, before tapping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for the screen's request: it may mark itself running only once its worker starts. */
	private static void idle(final BaseActivity a) {
		// Without the 300 ms floor, isTaskRunning could still read false before the worker starts,
		// and the wait would end too early.
		final long start = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > start && !a.isTaskRunning());
	}

	private static void waitToast(final String text) {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
	}

	/** The showing dialog that has a list (pick) or a message (confirm), not the progress dialog. */
	private static AlertDialog dialog(final boolean list) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing()
					&& (list ? d.getListView() != null : shadowOf(d).getMessage() != null);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the record stops the next call from returning this same dialog again.
		ShadowAlertDialog.reset();
		return d;
	}

	private static void pickItem(int index) {
		// Clicks a row of the dialog's list; index 0 is the first option.
		shadowOf(dialog(true)).clickOnItem(index);
	}

	private static void confirm() {
		dialog(false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Pays the order handed to the e-card page, and returns the result screen it opens. */
	private static Activity payWithCard(ECardPayActivity pay, JSONObject card) {
		// Waiting before each field lets any request the screen has running finish before the
		// input changes.
		idle(pay);
		type(pay, R.id.pay_card_num, card.getString("cardNum"));
		idle(pay);
		type(pay, R.id.pay_pwd, card.getString("pwd"));
		click(pay, R.id.pay_sub);
		return next(pay);
	}

	private JSONObject lifePayOrder(String orderId) {
		// Searches the user's life-pay orders on the service by id and returns null when none
		// matches.
		for (JSONObject o : user.list("lifePayOrders")) {
			if (o.getString("orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void hubOpensTopUpAndBills() {
		ConvenienceHomeActivity home = launch(ConvenienceHomeActivity.class);
		// Each tap is checked only by the intent it queues; neither screen is launched.
		click(home, R.id.phonePayBtn);
		assertEquals(ConveniencePhonePayActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.sdmBtn);
		assertEquals(ConveniencePageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// A phone top-up paid with an e-card
	@Test
	public void phoneTopUpPaidWithCard() {
		// 100.00 yuan on an activated card bound to the user.
		JSONObject card = card("135790", 10000, true, true);
		ConveniencePhonePayActivity phone = launch(ConveniencePhonePayActivity.class);
		type(phone, R.id.bill_num_edit, "13812345678");
		click(phone, R.id.bill_much_text);
		Intent choose = waitStarted(phone);
		Activity choice = launch(choose);
		AdapterView<?> grid = (AdapterView<?>) choice.findViewById(R.id.choice_list_view);
		grid.performItemClick(null, 3, 3); // 50元
		// Robolectric does not pass the picker's result back on its own, so it is handed to the
		// top-up screen by hand.
		shadowOf(phone).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		click(phone, R.id.bill_sub_btn);
		BaseActivity choosePay = next(phone);
		click(choosePay, R.id.nel_pay_yikapay_ll);
		ECardPayActivity pay = next(choosePay);
		// The payment chooser finishes with result code 9001 after the e-card option is picked.
		assertEquals(9001, shadowOf(choosePay).getResultCode());

		BaseActivity result = (BaseActivity) payWithCard(pay, card);
		idle(result);
		// A 50 yuan top-up costs 49.75, so the card loses 4975 fen and keeps 5025.
		assertTrue(visibleText(result).contains("49.75元"));
		assertEquals(10000 - 4975, card.getLongValue("balance"));
		String orderId = result.getIntent().getStringExtra("orderIds");
		// The result screen's orderIds extra finds the order on the service, which ends at status
		// "3".
		assertEquals("3", lifePayOrder(orderId).getString("orderStatus"));
	}

	// From the bill page, its top-up row makes an order to pay with an e-card
	@Test
	public void billPageTopUpMakesAnOrder() {
		ConveniencePageActivity page = launch(ConveniencePageActivity.class);
		for (char digit : "13812345678".toCharArray()) { // key by key, as its watcher reads them
			((TextView) page.findViewById(R.id.bill_num_edit)).append(String.valueOf(digit));
		}
		idle(page);
		click(page, R.id.bill_much_text);
		Intent choose = waitStarted(page);
		Activity choice = launch(choose);
		AdapterView<?> grid = (AdapterView<?>) choice.findViewById(R.id.choice_list_view);
		grid.performItemClick(null, 3, 3); // 50元
		shadowOf(page).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		click(page, R.id.bill_sub_btn);
		BaseActivity wallet = launch(waitStarted(page));
		click(wallet, R.id.wallet_pay_by_one);
		assertEquals(ECardPayActivity.class.getName(), waitStarted(wallet).getComponent().getClassName());
		// The first life-pay order of this new user is the one just made; its bill and pay amounts
		// are 50.00 and 49.75.
		JSONObject order = user.list("lifePayOrders").get(0);
		assertEquals("50.00", order.getString("billAmount"));
		assertEquals("49.75", order.getString("payAmount"));
	}

	private Intent waitStarted(final Activity from) {
		final Intent[] i = new Intent[1];
		// The one-element array carries the intent out of the lambda. getNextStartedActivity
		// removes what it returns, so repeated calls walk through the started screens in order.
		waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Picks city 大连, the given project and the first unit, types the account and looks the bill up. */
	private ConveniencePageActivity lookUpBill(int project, String account) {
		ConveniencePageActivity page = launch(ConveniencePageActivity.class);
		// Each spinner opens a list dialog. The idle after each pick waits out any request it
		// starts before the next spinner is used.
		click(page, R.id.where_city_spinner);
		pickItem(0);
		idle(page);
		click(page, R.id.where_type_spinner);
		pickItem(project);
		idle(page);
		click(page, R.id.where_comp_spinner);
		pickItem(0);
		type(page, R.id.where_home_text, account);
		click(page, R.id.bill_btn);
		// The page is returned after the lookup request, so callers can read its toast or the
		// screen it opened.
		idle(page);
		return page;
	}

	// A water bill paid with an e-card, then its order detail
	@Test
	public void waterBillPaidWithCardAndDetailShown() {
		JSONObject card = card("112233", 20000, true, true);
		// Project 0 with account 10001234 owes 59.60 yuan, so 5960 fen leave the 200.00 card.
		ConveniencePageActivity page = lookUpBill(0, "10001234");
		BaseActivity order = next(page);
		assertTrue(visibleText(order).contains("59.60元"));
		click(order, R.id.payBtn);
		BaseActivity choosePay = next(order);
		click(choosePay, R.id.nel_pay_yikapay_ll);
		BaseActivity result = (BaseActivity) payWithCard((ECardPayActivity) next(choosePay), card);
		idle(result);
		assertEquals(20000 - 5960, card.getLongValue("balance"));

		click(result, R.id.look_order_btn);
		// The detail page shows the paid status and the account number.
		BaseActivity detail = next(result);
		idle(detail);
		assertTrue(visibleText(detail).contains("已缴费"));
		assertTrue(visibleText(detail).contains("10001234"));
	}

	// The result page says whether the bill was paid, and shows only that outcome
	@Test
	public void payResultSaysPaidOrFailed() {
		JSONObject card = card("246810", 20000, true, true);
		// Project 1 with account 20001234 yields the 120.50 bill checked below.
		BaseActivity order = next(lookUpBill(1, "20001234"));
		click(order, R.id.payBtn);
		BaseActivity choosePay = next(order);
		click(choosePay, R.id.nel_pay_yikapay_ll);
		BaseActivity paid = (BaseActivity) payWithCard((ECardPayActivity) next(choosePay), card);
		idle(paid);
		assertTrue(visibleText(paid).contains("缴费成功"));
		assertFalse(visibleText(paid).contains("缴费失败"));

		// the service now reports the same order failed (status 4) to the same result page
		lifePayOrder(paid.getIntent().getStringExtra("orderIds")).put("orderStatus", "4");
		// Launching the same intent again makes a new result page read the order, which is now
		// failed.
		BaseActivity failed = launch(paid.getIntent());
		idle(failed);
		String text = visibleText(failed);
		// The message argument prints the whole text if any part is missing.
		assertTrue(text, text.contains("缴费失败") && text.contains("120.50") && text.contains("壹卡支付"));
		assertFalse(text.contains("缴费成功"));
	}

	// The utility bill agreement page
	@Test
	public void agreementPageShowsAsset() throws Exception {
		ConvenienceRegisterWebViewActivity a = launch(ConvenienceRegisterWebViewActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertTrue(visibleText(a).contains("自助缴费服务协议"));
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/register.htm", page);
		// The asset path after the prefix is read from the app's assets, so the check covers the
		// very file the page loaded.
		String shown = new String(a.getAssets().open(page.substring("file:///android_asset/".length())).readAllBytes(), "UTF-8");
		assertTrue(shown, shown.contains("<h3>自助缴费服务协议</h3>") && shown.contains("因账号填写错误造成的损失由您自行承担"));
	}

	// A page in NelWebViewActivity calls the app through its bridge
	@Test
	public void webPageCallsBridge() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NelWebViewActivity.class);
		i.putExtra("url", "http://127.0.0.1/act.html?os=android");
		i.putExtra("name", "活动");
		NelWebViewActivity a = launch(i);
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1/act.html?os=android", shadowOf(web).getLastLoadedUrl());
		// This is the object registered under that name for page scripts; sendToken joins the
		// token and session id with "&&&".
		RemoteInvokeService bridge = (RemoteInvokeService) shadowOf(web).getJavascriptInterface("RemoteInvokeService");
		assertEquals(Session.getInstance().getToken() + "&&&" + Session.getInstance().getSessionId(), bridge.sendToken());
	}

	// Links on the page's own host stay in the view; a link to another site goes to the system
	@Test
	public void webPageKeepsOnlyItsOwnHostInView() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NelWebViewActivity.class);
		i.putExtra("url", "http://127.0.0.1/act.html?os=android");
		NelWebViewActivity a = launch(i);
		WebView web = (WebView) a.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// false leaves the load to the WebView; true means the app took it over, here by starting
		// an ACTION_VIEW intent for the system.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/rules.html"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/"));
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://example.com/", out.getDataString());
	}

	@Test
	public void unknownAccountIsRefused() {
		lookUpBill(0, "99999999");
		waitToast("户号不存在");
	}

	// A project the service no longer takes for the city is refused with the service's message
	@Test
	public void unsupportedProjectIsRefused() {
		// This first lookup only fills in the page; the account number does not matter here.
		ConveniencePageActivity page = lookUpBill(0, "99999999");
		JSONArray kinds = service.state().seed("conv").getJSONArray("kinds");
		// Removes the first project kind from the seed so the service refuses it. The finally
		// block puts it back for the other tests, even if the wait fails.
		Object water = kinds.remove(0);
		try {
			click(page, R.id.bill_btn);
			waitToast("该项目暂不支持缴费");
		} finally {
			kinds.add(0, water);
		}
	}

	@Test
	public void billWithNothingOwedCannotBePaid() {
		ConveniencePageActivity page = lookUpBill(0, "10005678");
		BaseActivity order = next(page);
		// Account 10005678 owes nothing, so the pay button is unclickable.
		assertTrue(!order.findViewById(R.id.payBtn).isClickable());
	}

	@Test
	public void wrongPhoneNumberIsRefused() {
		ConveniencePhonePayActivity phone = launch(ConveniencePhonePayActivity.class);
		type(phone, R.id.bill_num_edit, "12345678901");
		click(phone, R.id.bill_much_text);
		// The expected toast text comes from the app's own string resource.
		waitToast(phone.getString(R.string.correct_phone_number));
		assertEquals(null, shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void myCardsListed() {
		card("111111", 12345, true, true);
		MyEcardListPageActivity list = launch(MyEcardListPageActivity.class);
		idle(list);
		// 12345 fen is listed as 123.45.
		assertTrue(visibleText(list).contains("123.45"));
	}

	// Bind a card that is not activated, then activate it
	@Test
	public void bindAndActivate() {
		JSONObject card = card("246810", 5000, false, false);
		ECardBindActivity bind = launch(ECardBindActivity.class);
		type(bind, R.id.bind_view_num_edittext, card.getString("cardNum"));
		type(bind, R.id.bind_view_much_edittext, "246810");
		click(bind, R.id.bind_view_bind_btn);
		// Binding an unactivated card leads straight to the activation screen, where a new
		// password is entered twice.
		BaseActivity act = next(bind);
		type(act, R.id.act_view_num_edittext, "864200");
		type(act, R.id.act_again_view_much_edittext, "864200");
		click(act, R.id.act_view_act_btn);
		waitToast("成功激活");
		assertTrue(card.getBooleanValue("activated"));
		assertEquals("864200", card.getString("pwd"));
		// Activation stores the new password and binds the card to this user.
		assertEquals(user.uid, card.getString("uid"));
	}

	@Test
	public void wrongCardPasswordIsRefused() {
		JSONObject card = card("246810", 5000, true, false);
		ECardBindActivity bind = launch(ECardBindActivity.class);
		type(bind, R.id.bind_view_num_edittext, card.getString("cardNum"));
		type(bind, R.id.bind_view_much_edittext, "000000");
		click(bind, R.id.bind_view_bind_btn);
		waitToast("卡密码错误");
		// The refused bind leaves the card unbound.
		assertEquals("", card.getString("uid"));
	}

	// 15 transactions, 12 a page: scrolling to the end loads the rest, each shown once
	@Test
	public void balanceAndTransactions() {
		JSONObject card = card("111111", 5000, true, true);
		// Fifteen entries with distinct merchant names, so any duplicate or gap would show as
		// fewer than 15 names.
		for (int n = 1; n <= 15; n++) {
			JSONObject h = new JSONObject();
			h.put("date", "20151101");
			h.put("time", "101500");
			h.put("type", "充值");
			h.put("merchant", "网上银行" + n);
			h.put("amount", 100);
			card.getJSONArray("history").add(h);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ECardBalancePageActivity.class);
		i.putExtra("cardNum", card.getString("cardNum"));
		i.putExtra("balance", "50.00");
		BaseActivity a = launch(i);
		idle(a);
		final ListView list = (ListView) a.findViewById(R.id.balance_detail_list_view);
		// The footer row is not a transaction, so it is subtracted to get the first page's 12.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Selecting the last row and then dragging reproduces reaching the end by hand, which
		// loads the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		dragUp(list);
		waitFor(() -> list.getAdapter().getCount() == 15);
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (int n = 0; n < 15; n++) {
			seen.add(((YikaPaymentDetail) list.getAdapter().getItem(n)).getMERCHANTNAME());
		}
		// 15 distinct names means the second page brought the 3 missing entries without repeating
		// any.
		assertEquals(15, seen.size());
	}

	/** A finger's short drag up the list, ending still, as a user scrolls to the end. */
	private static void dragUp(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// Starts at the view's centre; with height 800, the finger goes from 400 up to 300 in 20
		// px steps.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 5; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, y - 20 * k, 0));
		}
		// The up event comes 1950 ms after the last move, at the same spot, so the list sees no
		// velocity and does not fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 100, 0));
	}

	@Test
	public void changeCardPassword() {
		JSONObject card = card("111111", 5000, true, true);
		ECardChangePwdActivity a = launch(ECardChangePwdActivity.class);
		type(a, R.id.change_pwd_view_num_edittext, card.getString("cardNum"));
		type(a, R.id.change_pwd_view_old_pwd_edittext, "111111");
		type(a, R.id.change_pwd_view_new_pwd_edit, "222222");
		type(a, R.id.change_pwd_view_new_pwd_again_edit, "222222");
		click(a, R.id.change_pwd_view_recharge_btn);
		waitToast("修改成功");
		assertEquals("222222", card.getString("pwd"));
	}

	// Online recharge through the bank page: its own 确认支付 pays nothing; a bank that pays credits the card
	@Test
	public void rechargeThroughBankPage() throws Exception {
		JSONObject card = card("111111", 1000, true, true);
		ECardPageActivity page = launch(ECardPageActivity.class);
		type(page, R.id.e_card_recharge_view_num_edittext, card.getString("cardNum"));
		type(page, R.id.e_card_recharge_view_much_edittext, "20");
		click(page, R.id.e_card_recharge_view_recharge_btn);
		// The recharge screen starts a web page, and its reqMSG extra is the order number sent to
		// the bank page.
		Intent web = waitStarted(page);
		String orderNo = web.getStringExtra("reqMSG");
		launch(web);
		// Posts the order to the page's URL directly and expects an HTML form back.
		HttpURLConnection bank = post(web.getStringExtra("webURL"), "REQMSG=" + orderNo);
		assertTrue(bank.getContentType().startsWith("text/html"));
		String form = new String(bank.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Without DOTALL, the dot does not match line breaks, so action and the orderNo field must
		// be on the same line of the form.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"action=\"([^\"]+)\".*name=\"orderNo\" value=\"([^\"]+)\"").matcher(form);
		assertTrue(m.find());
		String submit = m.group(1), fields = "orderNo=" + m.group(2);

		String answer = new String(post(submit, fields).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Submitting the form as it is answers 未支付: the balance is unchanged and no bank order
		// with this number is marked paid.
		assertTrue(answer.contains("未支付"));
		assertEquals(1000, card.getLongValue("balance"));
		for (Object o : service.state().seed("conv").getJSONArray("bankOrders")) {
			assertTrue(!orderNo.equals(((JSONObject) o).getString("orderNo")) || !((JSONObject) o).getBooleanValue("paid"));
		}

		// This static flag makes the service treat the next bank submission as paid, crediting 20
		// yuan, which is 2000 fen.
		ConvApi.nextBankPayPaysForTest = true;
		assertEquals(200, post(submit, fields).getResponseCode());
		assertEquals(1000 + 2000, card.getLongValue("balance"));
	}

	// A bulk buy left unpaid by the bank says so in words when the page hands back
	@Test
	public void unpaidBulkBuySaysSo() {
		ECardPageActivity page = launch(ECardPageActivity.class);
		click(page, R.id.e_card_buy_view_one_hundred_text);
		click(page, R.id.e_card_buy_view_buy_btn);
		ECardWebViewActivity web = launch(waitStarted(page));
		WebView view = (WebView) web.findViewById(R.id.e_card_webview);
		// Loading this URL is how the bank page reports back, and the screen turns the unpaid
		// outcome into a toast.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "easylife:unpaid");
		waitToast("订单未支付");
	}

	private static HttpURLConnection post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes HttpURLConnection send a POST; the response is read only when the
		// caller asks for it.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		return c;
	}

	@Test
	public void refusedRechargeAmount() {
		JSONObject card = card("111111", 1000, true, true);
		ECardPageActivity page = launch(ECardPageActivity.class);
		type(page, R.id.e_card_recharge_view_num_edittext, card.getString("cardNum"));
		// Three decimal places are more than an amount in fen can hold, so no screen is started.
		type(page, R.id.e_card_recharge_view_much_edittext, "1.234");
		click(page, R.id.e_card_recharge_view_recharge_btn);
		waitToast("请输入正确的金额");
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	// Pay a merchant, the first order discounted; an amount in cents is charged to the cent
	@Test
	public void payMerchantWithCard() {
		JSONObject card = card("111111", 5000, true, true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ECardPayBillActivity.class);
		i.putExtra("cardNum", card.getString("cardNum"));
		BaseActivity bill = launch(i);
		idle(bill);
		type(bill, R.id.xiaofeijine_et, "9.90");
		type(bill, R.id.password_et, "111111");
		click(bill, R.id.sure_sub);
		BaseActivity result = next(bill);
		// 9.90 is 990 fen. The first-order discount of 500 fen leaves 490 charged, so 5000 becomes
		// 4510.
		assertEquals(5000 - (990 - 500), card.getLongValue("balance"));
		// The result screen shows the digit code of the prepay order the service made.
		String code = user.list("prePayOrders").get(0).getString("digitCode");
		assertTrue(visibleText(result).contains(code));
	}

	// Move the balance to the wallet
	@Test
	public void moveBalanceToWallet() {
		JSONObject card = card("111111", 3300, true, true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyECardDescActivity.class);
		i.putExtra("cardNum", card.getString("cardNum"));
		i.putExtra("flag", "1");
		MyECardDescActivity desc = launch(i);
		idle(desc);
		type(desc, R.id.e_card_recharge_view_much_edittext, "111111");
		click(desc, R.id.import_wallet);
		// Confirms the dialog that asks before the balance is moved.
		confirm();
		waitToast("转入钱包成功");
		assertEquals(0, card.getLongValue("balance"));
		// The full 3300 fen moves, leaving the card at zero and the wallet at 3300.
		assertEquals(3300L, WalletApi.balance(service.state(), user));
	}

	@Test
	public void unbindCard() {
		JSONObject card = card("111111", 100, true, true);
		MyEcardListPageActivity list = launch(MyEcardListPageActivity.class);
		idle(list);
		AdapterView<?> cards = (AdapterView<?>) list.findViewById(R.id.electron_card_list);
		// The row is built straight from the adapter, so its tap target exists without laying out
		// the list.
		View row = cards.getAdapter().getView(0, null, cards);
		// Idles past the double-tap guard, as click() does, before tapping inside the row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		row.findViewById(R.id.shan_ll).performClick();
		confirm();
		waitToast("解绑成功");
		assertEquals("", card.getString("uid"));
	}

	// The password goes to the bound mobile
	@Test
	public void forgotCardPassword() throws Exception {
		JSONObject card = card("111111", 100, true, true);
		ECardForgetPwdActivity a = launch(ECardForgetPwdActivity.class);
		// The screen's private code field holds the code it expects; reading it by reflection
		// makes the typed value match.
		java.lang.reflect.Field code = ECardForgetPwdActivity.class.getDeclaredField("code");
		code.setAccessible(true);
		type(a, R.id.e_card_code_edit, card.getString("cardNum"));
		type(a, R.id.code_edit, (String) code.get(a));
		click(a, R.id.activate_sub);
		waitToast("密码已经成功发送");
		// The service records the mobile the password went to, which must be the user's.
		assertEquals(user.mobile, card.getString("pwdSentTo"));
	}
}
