/*
 * Tests the account, message, wallet, bill, voucher, income and scan-to-pay screens by driving
 * real activities under Robolectric, with balances, messages and orders seeded into the service
 * state and read back from it. Each test logs in as a new user in the @Before method, seeds money
 * moves through WalletApi.move, and launches or follows screens with the click, started and launch
 * helpers. Assertions then check what the screen shows, such as texts, list rows and toasts, and
 * what the service holds afterwards in the user's lists. Money is kept in hundredths on the
 * service: a move of 12345 shows as 123.45.
 */
package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.activity.assest.PaymentPageActivity;
import com.wellaza.android.easylife.activity.more.AboutEasyLifeActivity;
import com.wellaza.android.easylife.activity.more.AgreementActivity;
import com.wellaza.android.easylife.activity.more.HelpDescPageActivity;
import com.wellaza.android.easylife.activity.more.HelpPageActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.more.WalletChoiceActivity;
import com.wellaza.android.easylife.activity.paycode.QRCodeTraderActivity;
import com.wellaza.android.easylife.activity.person.CenterPageActivity;
import com.wellaza.android.easylife.activity.person.CenterPaymentBillDescActivity;
import com.wellaza.android.easylife.activity.person.MessageDescActivity;
import com.wellaza.android.easylife.activity.person.MessageListActivity;
import com.wellaza.android.easylife.activity.person.NelSettingActivity;
import com.wellaza.android.easylife.data.PaymentListItem;
import com.wellaza.android.easylife.data.PsnBill;
import com.wellaza.android.easylife.data.QRCodeData;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.stub.service.State;
import com.wellaza.stub.service.WalletApi;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account page, messages, wallet, bills, vouchers, income and scan-to-pay through their screens, against the stand-in service. */
public class WalletJobsTest extends AppTestBase {

	private static final AtomicLong MOBILES = new AtomicLong(13700000100L);

	private State.User user;

	@Before
	public void user() {
		// Runs before each test, so user is the logged-in account whose lists the assertions below
		// read.
		user = loggedIn(String.valueOf(MOBILES.getAndIncrement()));
	}

	static void click(View v) {
		// Every click waits 600 ms before it performs the click.
		pause(600);
		v.performClick();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	static Intent started(final Activity from) {
		// A one-slot array lets the lambda store the intent it found, because a lambda can only
		// capture effectively final locals.
		final Intent[] i = new Intent[1];
		// Polls until the activity has started another one; getNextStartedActivity consumes each
		// intent it returns, so successive calls yield successive starts.
		waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		return i[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of a list, without its header and footer views. */
	static int rows(ListView list) {
		// Returns -1 when the list has no adapter yet, so a wait for 0 rows cannot pass early.
		// Worked example: an adapter count of 4 with one header and one footer view gives 2 rows.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitIdle(Activity a) {
		// The activity must be a BaseActivity or the cast throws; the wait ends once it reports no
		// running task.
		waitFor(() -> !((BaseActivity) a).isTaskRunning());
	}

	/** The account page shows balance, usable vouchers and unread messages. */
	@Test
	public void accountOverview() {
		// A 12345 recharge must show as 123.45 on the account page; the two other fields are
		// checked against the counts the page loads for a new user.
		WalletApi.move(service.state(), user, true, 12345, "1", "5", "钱包充值", "W1", "YTX1", "易生活钱包");
		CenterPageActivity center = launch(CenterPageActivity.class);
		waitFor(() -> text(center, R.id.user_balance).contains("123.45"));
		assertEquals("2张可用", text(center, R.id.redbagcount_tv));
		assertEquals("2", text(center, R.id.center_title_num));
	}

	/** Settings lead to about and help; FAQ answers and the agreement open by their intents. */
	@Test
	public void settingsAboutHelp() {
		NelSettingActivity settings = launch(NelSettingActivity.class);
		click(settings, R.id.nel_setting_about);
		// Each started(settings) takes the intent from the click just before it, so the order of
		// clicks and checks matters.
		assertEquals(AboutEasyLifeActivity.class, launch(started(settings)).getClass());
		click(settings, R.id.nel_setting_help);
		assertEquals(HelpPageActivity.class, launch(started(settings)).getClass());
		// The qureTag extra selects which FAQ set the page loads; here it is the one with 4
		// groups.
		Intent faq = new Intent(settings, HelpDescPageActivity.class).putExtra("qureTag", "refuQure");
		Activity answers = launch(faq);
		ExpandableListView list = (ExpandableListView) answers.findViewById(R.id.expandable_id);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		assertEquals("退换货总则", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("qureName"));
		assertFalse(launch(AgreementActivity.class).isFinishing());
	}

	/** The FAQ on downloading the app answers that question, not the wallet's. */
	@Test
	public void downloadQuestionHasItsOwnAnswer() {
		Activity answers = launch(new Intent(RuntimeEnvironment.getApplication(), HelpDescPageActivity.class)
				.putExtra("qureTag", "loginRegQure"));
		ExpandableListView list = (ExpandableListView) answers.findViewById(R.id.expandable_id);
		assertEquals("下载优生活", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("qureName"));
		String answer = (String) ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 0)).get("answer");
		// The answer text is passed as the failure message, so a wrong answer shows up in the
		// report.
		assertTrue(answer, answer.contains("下载") && !answer.contains("钱包"));
	}

	/** Messages: list, open one (read on the service), delete all. */
	@Test
	public void messages() {
		CenterPageActivity center = launch(CenterPageActivity.class);
		click(center, R.id.nel_my_mymsg);
		MessageListActivity messages = (MessageListActivity) launch(started(center));
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		// Waits for both rows of the new user's messages before clicking the first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		Intent open = started(messages);
		assertEquals(MessageDescActivity.class.getName(), open.getComponent().getClassName());
		Activity desc = launch(open);
		waitFor(() -> text(desc, R.id.message_desc_content).contains("充值"));
		// Opening row 0 marks stored message 1 as read, so the list shows the messages in the
		// opposite order to how the service stores them.
		assertEquals("1", user.list("messages").get(1).getString("is_read"));

		// Select-all then delete, on the list activity that is still open under the detail screen.
		click(messages, R.id.msg_choice_all);
		click(messages, R.id.msg_del_btn);
		waitFor(() -> user.list("messages").isEmpty());
		// The adapter is emptied as well as the service list once the delete finishes.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Rule: an empty message list shows the empty view. */
	@Test
	public void emptyMessageList() {
		WalletApi.balance(service.state(), user);
		// The user's messages are cleared before the screen is launched, so its first load finds
		// none.
		user.list("messages").clear();
		MessageListActivity messages = launch(MessageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		// A non-null adapter with no rows tells the load finished empty, not that it is still
		// running.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.message_list_empty).getVisibility());
	}

	/** The wallet shows the balance and the recharge cards. */
	@Test
	public void wallet() {
		WalletApi.move(service.state(), user, true, 5000, "1", "5", "钱包充值", "W2", "YTX1", "易生活钱包");
		CenterPageActivity center = launch(CenterPageActivity.class);
		click(center, R.id.nel_my_wallet);
		Activity wallet = launch(started(center));
		waitFor(() -> "50.00".equals(text(wallet, R.id.wallet_balance)));
		// The wallet lays out one child view per recharge card; the new user is offered 3.
		assertEquals(3, ((LinearLayout) wallet.findViewById(R.id.nel_recharge_card_ll)).getChildCount());
	}

	/** Recharge by Alipay: unpaid says so and moves nothing; paid credits the card amount. */
	@Test
	public void walletRecharge() {
		Activity wallet = launch(com.wellaza.android.easylife.activity.more.WalletActivity.class);
		LinearLayout cards = (LinearLayout) wallet.findViewById(R.id.nel_recharge_card_ll);
		// Cards are added after their load, so the test waits for all 3 before clicking one.
		waitFor(() -> cards.getChildCount() == 3);
		click(cards.getChildAt(1));
		Intent choice = started(wallet);
		assertEquals(WalletChoiceActivity.class.getName(), choice.getComponent().getClassName());
		Activity pay = launch(choice);
		click(pay, R.id.wallet_pay_by_alipay);
		// With no result status set for PayTask, the Alipay step fails: a toast is shown and the
		// balance stays 0.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, WalletApi.balance(service.state(), user));

		// Sets the result status the PayTask in use reports next, so the second tap takes the paid
		// path.
		PayTask.nextResultStatusForTest = "9000";
		click(pay, R.id.wallet_pay_by_alipay);
		waitFor(() -> pay.isFinishing());
		// Card 1 credits 10500, that is 105.00, and the screen finishes with result code 9001.
		assertEquals(10500, WalletApi.balance(service.state(), user));
		assertEquals(9001, shadowOf(pay).getResultCode());
	}

	/** Recharge by WeChat hands the order to WeChat, which pays nothing here: back on the wallet, nothing came in. */
	@Test
	public void weChatStaysUnpaid() {
		// Built through a controller so the wallet can be paused, stopped and later restarted, as
		// when the user leaves for WeChat and comes back.
		ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
		LinearLayout cards = (LinearLayout) wallet.get().findViewById(R.id.nel_recharge_card_ll);
		waitFor(() -> cards.getChildCount() == 3);
		click(cards.getChildAt(0));
		Activity pay = launch(started(wallet.get()));
		wallet.pause().stop();
		click(pay, R.id.wallet_pay_by_weixin);
		waitFor(() -> pay.isFinishing());
		// Coming back to the wallet triggers a reload, and waitIdle waits for its task before the
		// balance is read.
		wallet.restart().resume();
		waitIdle(wallet.get());
		assertEquals("0.00", text(wallet.get(), R.id.wallet_balance));
		// The order was created on the service but stays in status "0", and the balance shows
		// 0.00.
		assertEquals("0", user.list("walletOrders").get(0).getString("status"));
	}

	/** Rule: a recharge past the wallet's limit is refused with the service's message; Alipay can then be tapped again. */
	@Test
	public void rechargeOverLimitIsRefused() {
		// Seeds a balance of 480000, that is 4800.00, close to the limit of 5000 named in the
		// refusal toast.
		WalletApi.move(service.state(), user, true, 480000, "1", "5", "钱包充值", "W3", "YTX1", "易生活钱包");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WalletChoiceActivity.class);
		com.wellaza.android.easylife.data.RechargeCardInfo card = new com.wellaza.android.easylife.data.RechargeCardInfo();
		card.setCardId("RC300");
		card.setPayAmount("30000");
		card.setCardAmount("32000");
		// The card is passed in the intent as the wallet would pass it, so the pay screen opens
		// without going through the wallet.
		i.putExtra("recharge", card).putExtra("fromactivityflag", "0");
		Activity pay = launch(i);
		click(pay, R.id.wallet_pay_by_alipay);
		waitFor(() -> "超出最高限额5000元".equals(ShadowToast.getTextOfLatestToast()));
		// A refused recharge creates no order on the service.
		assertTrue(user.list("walletOrders").isEmpty());
		// A 20000 spend lowers the balance to 460000; with either amount of the card added, the
		// sum then stays under 500000, whereas before it went past it.
		WalletApi.move(service.state(), user, false, 20000, "2", "1", "五常大米 5kg", "M102", "TX12", "易生活自营");
		click(pay, R.id.wallet_pay_by_alipay);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// This time the order is created and only the Alipay step fails, leaving exactly one
		// order.
		assertEquals(1, user.list("walletOrders").size());
	}

	/** Bills from the account page; a payment's TX12 detail by its intent. */
	@Test
	public void bills() {
		WalletApi.move(service.state(), user, true, 10000, "1", "5", "钱包充值", "W4", "YTX1", "易生活钱包");
		WalletApi.move(service.state(), user, false, 2590, "2", "1", "五常大米 5kg", "M100", "TX12", "易生活自营");
		CenterPageActivity center = launch(CenterPageActivity.class);
		click(center, R.id.nel_my_bill);
		Activity bills = launch(started(center));
		ListView list = (ListView) bills.findViewById(R.id.nel_wallet_bill_lv);
		// Waits for both moves, the recharge and the payment; rows excludes the list's header and
		// footer views.
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		// Item 0 is the payment, the move added last.
		assertEquals("五常大米 5kg", ((PsnBill) list.getAdapter().getItem(0)).getBillDesc());

		Intent detail = new Intent(bills, CenterPaymentBillDescActivity.class)
				.putExtra("merorderno", "M100").putExtra("mertxtypeid", "TX12");
		Activity desc = launch(detail);
		waitFor(() -> "易生活自营".equals(text(desc, R.id.payment_username)));
		// A spend of 2590 shows as -25.9: it is negative as money going out, with no trailing
		// zero.
		assertEquals("-25.9", text(desc, R.id.money_view_money));
	}

	/** Vouchers (usable, then history); sharing one is OrdersJobsTest's paid order. */
	@Test
	public void vouchers() {
		CenterPageActivity center = launch(CenterPageActivity.class);
		click(center, R.id.red_bag_lin);
		Activity redbag = launch(started(center));
		PullToRefreshListView list = (PullToRefreshListView) redbag.findViewById(R.id.redbag_list);
		// The new user has 2 usable vouchers on the first page.
		waitFor(() -> rows(list.getRefreshableView()) == 2);
		// a short page is the last: no more pulling
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
		click(redbag, R.id.redbag_history);
		// The history tab reloads the same list, and it holds 1 voucher.
		waitFor(() -> rows(list.getRefreshableView()) == 1);
	}

	/** The income list, all and then income only. */
	@Test
	public void incomeList() {
		WalletApi.move(service.state(), user, true, 10000, "1", "5", "钱包充值", "W5", "YTX1", "易生活钱包");
		WalletApi.move(service.state(), user, false, 990, "2", "1", "农夫山泉", "M101", "TX12", "易生活自营");
		PaymentPageActivity page = launch(PaymentPageActivity.class);
		ListView list = (ListView) page.findViewById(R.id.payment_list);
		// Both moves are listed before the income filter is applied.
		waitFor(() -> rows(list) == 2);
		click(page, R.id.payment_choice_income_view);
		waitFor(() -> rows(list) == 1);
		// The amount is the raw hundredths string from the service, not a formatted value.
		assertEquals("10000", ((PaymentListItem) list.getAdapter().getItem(0)).getATXAMOUNT());
	}

	/** Scan-to-pay a trader: the order goes to the bank's pay page. */
	@Test
	public void scanToPay() {
		Activity qr = scanToPayPage();
		((TextView) qr.findViewById(R.id.pay_edit)).setText("19.99");
		click(qr, R.id.pay_btn);
		Intent web = started(qr);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// 19.99 is sent to the bank page as amount=1999, in hundredths.
		assertTrue(web.getStringExtra("REQMSG").contains("amount=1999"));
		// The order is recorded on the service before the web page opens.
		assertEquals(1, user.list("qrOrders").size());
	}

	/** A lone "." typed as the amount is refused as not a number (typing it crashed the screen). */
	@Test
	public void scanToPayAmountTypedFromItsPoint() {
		Activity qr = scanToPayPage();
		((TextView) qr.findViewById(R.id.pay_edit)).append(".");
		click(qr, R.id.pay_btn);
		assertEquals("付款金额必须是数字", ShadowToast.getTextOfLatestToast());
		// A refused amount creates no order.
		assertTrue(user.list("qrOrders").isEmpty());
	}

	/** The scan-to-pay screen of trader T101, as a scanned code opens it. */
	private static Activity scanToPayPage() {
		// A trader record as a scanned code would carry it, passed as the traderData extra.
		QRCodeData trader = new QRCodeData();
		trader.setTraderId("T101");
		trader.setTraderName("易生活自营");
		return launch(new Intent(RuntimeEnvironment.getApplication(), QRCodeTraderActivity.class).putExtra("traderData", trader));
	}

	/** Rule: an amount over the 2000 limit is refused before any order. */
	@Test
	public void scanToPayOverLimitIsRefused() {
		Activity qr = scanToPayPage();
		((TextView) qr.findViewById(R.id.pay_edit)).setText("2000.01");
		click(qr, R.id.pay_btn);
		assertEquals("付款金额超出2000限额", ShadowToast.getTextOfLatestToast());
		// Refused before anything starts: no intent was issued and no order exists.
		assertNull(shadowOf(qr).getNextStartedActivity());
		assertTrue(user.list("qrOrders").isEmpty());
	}
}
