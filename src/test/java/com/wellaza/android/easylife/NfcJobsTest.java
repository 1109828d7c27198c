/*
 * Drives the transit-card screens end to end under Robolectric: a TransitCard is tapped onto the
 * NFC screens as an ACTION_TECH_DISCOVERED intent, the check screen reads its balance and records,
 * and a 20.00 top-up is paid with an e-card and then written to the card through the local
 * RechargeServer. One server serves the whole class, and before each test setUp points the
 * recharge module's static host, port and client at it and routes ISO reads to the card reader.
 * Helpers chain the screens: check opens the card reader from the hub, checked follows its
 * recharge button to the payment intent, payTopUp pays an order, and controller builds whichever
 * activity the previous one started.
 */
package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldelor.recharge.BrabeBexId;
import com.brabebex.reutil.CityRechargeMess;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.nfcali.DoCheckActivity;
import com.lantatix.nfcali.DoMainActivity;
import com.lantatix.nfcali.DoRechargeActivity;
import com.lantatix.nfcali.NewNUnkowActivity;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.convenience.mzk.MzkHomeActivity;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.stub.nfc.TransitCard;
import com.wellaza.stub.service.RechargeServer;
import com.wellaza.stub.service.State;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** A stand-in transit card read, checked and topped up over NFC against the recharge server stand-in. */
public class NfcJobsTest extends AppTestBase {
	/**
	 * Shared by every test: started once before the first and stopped after the last, so any flag
	 * a test sets on it must be reset by that test.
	 */
	private static RechargeServer recharge;
	/**
	 * Static because JUnit makes a new instance per test; raising it in each setUp gives every
	 * test its own mobile number, card UID and card number.
	 */
	private static int users;
	private State.User user;
	private TransitCard card;
	/**
	 * Set by check and read by checked, so checked only works on a screen that check returned.
	 */
	private ConvenienceHomeActivity hub;

	@BeforeClass
	public static void startRecharge() throws Exception {
		// Port 0 lets the server take any free port; setUp reads the real one back through port().
		recharge = RechargeServer.start(0);
	}

	@AfterClass
	public static void stopRecharge() throws Exception {
		recharge.stop();
	}

	@Before
	public void setUp() {
		// The recharge module keeps its server address and client in static fields, so they are
		// set again before each test and the client is cleared rather than kept from the last
		// test.
		BrabeBexId.SERVERIPNEW = "127.0.0.1";
		BrabeBexId.SERVERPORTNEW = recharge.port();
		BrabeBexId.client = null;
		// "0000" is the normal outcome; the unknown-result tests change it to "1", so it is reset
		// here each time.
		CityRechargeMess.unkow_state = "0000";
		ShadowNfcAdapter.setNfcHardwareExists(true);
		IsoForBase.links = TransitCard.READER;
		// For the first test users becomes 1, giving mobile 13800000001.
		user = loggedIn("1380000" + String.format("%04d", ++users));
		// For users = 1 the UID is A1B2C301 and the card number is 2102116000001201; city 1160 and
		// type 0x01 are the ones the top-up tests expect, and the balance is in fen, so 1550 is
		// 15.50.
		card = new TransitCard(String.format("A1B2C3%02X", users), "1160", 0x01, "21021160000012" + String.format("%02d", users), 1550);
		// One spend of 200 leaves 1350, which is the 13.50 balance and the -2.00 record dated
		// 2024-05-17 that the read test looks for.
		card.spend(200, "000011112222", "20240517083000");
	}

	@Test
	public void readsBalanceAndHistoryFromTheHub() {
		String text = visibleText(check(card));
		assertTrue(text, text.contains("余额:13.50元"));
		assertTrue(text, text.contains("大连明珠卡"));
		assertTrue(text, text.contains("消费") && text.contains("-2.00元") && text.contains("2024-05-17"));
		assertTrue(text, text.contains("充值"));
	}

	@Test
	public void checkOpensThePaymentScreen() {
		Intent pay = checked(check(card));
		// The balance after the setUp spend, in fen: 1550 − 200 = 1350.
		assertEquals("1350", pay.getStringExtra("cardAmount"));
		assertEquals("01", pay.getStringExtra("cardType"));
		assertEquals("1000", pay.getStringExtra("cardAmountLimit"));
	}

	@Test
	public void paidOrderTopsUpTheCard() {
		BaseActivity wait = payTopUp(card);
		// Builds the recharge screen the waiting screen starts; next then takes the result screen
		// it opens.
		controller(wait);
		BaseActivity result = next(wait);
		waitFor(() -> !result.isTaskRunning());
		// A 20.00 top-up adds 2000 fen: 1350 + 2000 = 3350.
		assertEquals(1350 + 2000, card.balance());
		assertEquals("3", order().getString("orderStatus"));
		assertTrue(visibleText(result).contains("20.00元"));
	}

	@Test
	public void topUpReadsRepliesThatArriveInTwoParts() {
		// Makes the server send each reply in two parts; the flag sits on the shared server, so
		// the finally block clears it even when an assertion fails.
		recharge.splitReplies = true;
		try {
			BaseActivity wait = payTopUp(card);
			controller(wait);
			BaseActivity result = next(wait);
			waitFor(() -> !result.isTaskRunning());
			assertEquals(1350 + 2000, card.balance());
		} finally {
			recharge.splitReplies = false;
		}
	}

	@Test
	public void unknownResultIsReadAgain() {
		BaseActivity wait = payTopUp(card);
		CityRechargeMess.unkow_state = "1";// the module's own switch: the write is reported as unknown
		ActivityController<DoRechargeActivity> load = controller(wait);
		// With the switch set, the recharge screen starts the unknown-result screen, and
		// controller builds that screen.
		ActivityController<NewNUnkowActivity> unknown = controller(load.get());
		unknown.newIntent(tap(card));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// 33.50 is 13.50 plus the 20.00 top-up, so the card read again shows that the write did
		// land.
		assertEquals("卡片余额为：33.50元", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pause(600);
		// The two screens were built separately, so the unknown screen's result code is passed to
		// the recharge screen by hand.
		shadowOf(load.get()).receiveResult(shadowOf(load.get()).getNextStartedActivityForResult().intent,
				shadowOf(unknown.get()).getResultCode(), null);
		next(wait);
		assertEquals("4", order().getString("orderStatus"));
		assertEquals("000010", order().getString("resultCode"));
	}

	@Test
	public void testScreenSendsVerifyAndDeposit() {
		MzkHomeActivity home = launch(MzkHomeActivity.class);
		home.findViewById(R.id.recharge).performClick();
		assertEquals(DoMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.re).performClick();
		Intent deposit = shadowOf(home).getNextStartedActivity();
		assertEquals(DoRechargeActivity.class.getName(), deposit.getComponent().getClassName());
		assertTrue(deposit.getStringExtra("message").contains("ord_amt=100"));
	}

	@Test
	public void cardOfAnotherCityIsNotToppedUp() {
		// City code 3100 differs from the 1160 of the cards made in setUp.
		TransitCard other = new TransitCard("0B0C0D0E", "3100", 0x01, "3100000000000001", 800);
		DoCheckActivity check = check(other);
		assertTrue(visibleText(check).contains("城市一卡通"));
		TextView button = (TextView) check.findViewById(com.lantatix.nfcali.R.id.btn_do_recharge);
		assertEquals("暂不支持该城市充值", button.getText().toString());
		button.performClick();
		assertEquals("该卡片不支持充值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardOfUnlistedTypeDoesNotKeepTheLastCardsLimit() {
		// A type-0x01 card is checked first so a limit is loaded before the type-0x05 card is
		// read.
		check(card);
		TransitCard other = new TransitCard("0A0B0C0D", "1160", 0x05, "2102116000009901", 800);
		TextView button = (TextView) check(other).findViewById(com.lantatix.nfcali.R.id.btn_do_recharge);
		assertEquals("该卡片不支持充值", button.getText().toString());
	}

	@Test
	public void unknownResultStaysOpenPastItsTimer() {
		BaseActivity wait = payTopUp(card);
		CityRechargeMess.unkow_state = "1";
		ActivityController<DoRechargeActivity> load = controller(wait);
		ActivityController<NewNUnkowActivity> unknown = controller(load.get());
		unknown.newIntent(tap(card));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Runs the clock 30 seconds past the dialog being shown.
		pause(30000);
		assertFalse(unknown.get().isFinishing());
	}

	@Test
	public void phoneModelNotListedIsNotOfferedTopUp() {
		ShadowBuild.setModel("SM-A5000");
		TextView button = (TextView) check(card).findViewById(com.lantatix.nfcali.R.id.btn_do_recharge);
		assertEquals("该机型暂不支持充值", button.getText().toString());
	}

	@Test
	public void cardFailingTheServersMacIsNotLoaded() {
		// A load key whose MAC the server does not accept: the balance stays 1350 and the order
		// ends with status 4 and result code 100005.
		card.setLoadKey(TransitCard.hex("00112233445566778899AABBCCDDEEFF"));
		BaseActivity wait = payTopUp(card);
		controller(wait);
		next(wait);
		assertEquals(1350, card.balance());
		assertEquals("4", order().getString("orderStatus"));
		assertEquals("100005", order().getString("resultCode"));
	}

	@Test
	public void blockedCardIsRefusedByTheServer() {
		// The server refuses this card number, and the refusal reaches the user as a toast.
		recharge.block(card.cardNo());
		DoCheckActivity check = check(card);
		check.findViewById(com.lantatix.nfcali.R.id.btn_do_recharge).performClick();
		waitFor(() -> "卡片启用标志异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The hub's card button, then the card on the phone: the check screen. */
	private DoCheckActivity check(TransitCard c) {
		hub = launch(ConvenienceHomeActivity.class);
		hub.findViewById(R.id.mzkBtn).performClick();
		ActivityController<DoMainActivity> read = controller(hub);
		read.newIntent(tap(c));
		return next(read.get());
	}

	/** Taps 充值 on the check screen; the payment screen the hub opens. */
	private Intent checked(DoCheckActivity check) {
		check.findViewById(com.lantatix.nfcali.R.id.btn_do_recharge).performClick();
		final Intent[] i = new Intent[1];
		// The one-element array lets the lambda hand back the intent; waitFor polls until the hub
		// has started the payment screen.
		waitFor(() -> (i[0] = shadowOf(hub).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Checks the card, orders a 20.00 top-up, pays it with an e-card: the waiting screen. */
	private BaseActivity payTopUp(TransitCard c) {
		JSONObject ecard = new JSONObject();
		// "88" followed by 17 digits taken from nanoTime mod 10^17 gives a 19-digit number, so
		// cards added to the shared "conv" list by different tests do not share a number.
		ecard.put("cardNum", "88" + String.format("%017d", System.nanoTime() % 100000000000000000L));
		ecard.put("pwd", "135790");
		ecard.put("activated", true);
		ecard.put("balance", 10000);
		ecard.put("cardType", 1);
		ecard.put("uid", user.uid);
		ecard.put("history", new JSONArray());
		service.state().seed("conv").getJSONArray("cards").add(ecard);
		// Check the card, follow its payment intent, then choose position 0 of the amount list,
		// the amount whose 20.00 the assertions expect.
		BaseActivity choose = launch(checked(check(c)));
		((AdapterView<?>) choose.findViewById(R.id.choice_list_mzk)).performItemClick(null, 0, 0);
		click(choose, R.id.nel_pay_yikapay_ll);
		ECardPayActivity pay = next(choose);
		// Each field is filled only after the screen's task has finished, and the password only
		// after the task that follows the card number.
		waitFor(() -> !pay.isTaskRunning());
		((TextView) pay.findViewById(R.id.pay_card_num)).setText(ecard.getString("cardNum"));
		waitFor(() -> !pay.isTaskRunning());
		((TextView) pay.findViewById(R.id.pay_pwd)).setText("135790");
		click(pay, R.id.pay_sub);
		return next(pay);
	}

	/** A tap, past the app's double-tap guard. */
	private static void click(Activity a, int id) {
		// Without the 600 ms pause a second tap soon after the first would be caught by the
		// double-tap guard and ignored.
		pause(600);
		a.findViewById(id).performClick();
	}

	private static Intent tap(TransitCard c) {
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, c.tag());
	}

	private JSONObject order() {
		// The last entry in the user's list is the newest order.
		return user.list("icCardOrders").get(user.list("icCardOrders").size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> controller(Activity from) {
		final Intent[] i = new Intent[1];
		// getNextStartedActivity consumes the intent, so each call moves on to the next started
		// screen.
		waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			// The class comes from the intent's component name, and setup() takes the activity
			// through its lifecycle up to resumed.
			return Robolectric.buildActivity((Class<T>) Class.forName(i[0].getComponent().getClassName()), i[0]).setup();
		} catch (ClassNotFoundException e) {
			// A screen class that cannot be loaded fails the test instead of throwing a checked
			// exception.
			throw new AssertionError(e);
		}
	}
}
