/*
 * Exercises the mall cart, checkout and payment screens, the mall order list and detail pages,
 * group-buy orders and the address editor against the in-process service from AppTestBase. Before
 * each test a fresh user is logged in both on the service and in the app's Session singleton.
 * Tests then drive screens by clicks or seed orders straight over HTTP with post. Results are
 * checked in the user's server-side lists (mallOrders, groupOrders, address, vouchers, shares) and
 * in the wallet balance. Screens are followed with next, launch and receiveResult, and waits poll
 * through waitFor because the screens load in background tasks. Amounts are in fen, so 100000 is
 * 1000.00.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.address.NelAddresManageActivity;
import com.wellaza.android.easylife.activity.address.NelAddressAddActivity;
import com.wellaza.android.easylife.activity.community.CommunityChoiceActivity;
import com.wellaza.android.easylife.activity.community.CommunitySubOrderActivity;
import com.wellaza.android.easylife.activity.group.ProductInfoActivity;
import com.wellaza.android.easylife.activity.group.ProductListActivity;
import com.wellaza.android.easylife.activity.group.SubOrderActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderInfoActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderQrcodeActivity;
import com.wellaza.android.easylife.activity.person.order.OrderInfoActivity;
import com.wellaza.android.easylife.activity.person.order.OrderListActivity;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.data.PsnVouchers;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.community.NelSubOrderActivity;
import com.wellaza.android.easylife.activity.order.NelPayActivity;
import com.wellaza.android.easylife.activity.pay.WebView4PayActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.stub.service.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Mall and group-buy orders, and addresses. A tall screen shows whole lists. */
@Config(qualifiers = "h2000dp")
public class OrdersJobsTest extends AppTestBase {
	/**
	 * Static so it survives the new instance JUnit makes per test; each login raises it, so every
	 * test has its own mobile number.
	 */
	private static int users;
	private State.User user;
	/**
	 * The session the service issued; post sends its sid and token with every request.
	 */
	private State.Session login;

	/** A logged-in user with 1000.00 in the wallet, at pickup point P210201 in Dalian. */
	@Before
	public void login() {
		// The first test gets 13700000001.
		String mobile = "1370000" + String.format("%04d", ++users);
		user = service.state().createUser(mobile, "pwd");
		user.data.put("balance", 100000L);
		State.Session s = login = service.state().login(user);
		Session session = Session.getInstance();
		// The app's session gets the same uid, sid and token the service issued, so the app's own
		// requests count as this user's.
		session.login("u", mobile, user.uid, s.sid, s.token, null, null, null, null, null);
		// City 2102 and pickup point P210201 are the values the delivery, range and address tests
		// build on.
		session.saveCityCode("2102");
		session.saveCityName("大连");
		session.setPersistUserData("pointId", "P210201");
		session.setPersistUserData("recName", "张三");
		session.setPersistUserData("recPhone", mobile);
		session.setPersistUserData("recAddr", "1号楼");
		session.setPersistUserData("commName", "星海湾小区");
		// Saving persists the values set above so the screens launched later read them.
		session.save();
	}

	private static void click(Activity a, int id) {
		// Runs the main looper 600 ms before the click so the app's double-tap guard lets it
		// through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.findViewById(id).performClick();
	}

	private static void idle(final BaseActivity a) {
		waitFor(() -> !a.isTaskRunning());
	}

	/** The pay screen has its amounts (its task may not have started when the screen is up). */
	private static void idle(final NelPayActivity pay) {
		// isTaskRunning alone could already be false before the task starts, so the wait first
		// requires the amount text to be filled.
		waitFor(() -> ((TextView) pay.findViewById(R.id.nel_pay_needpay_tv)).length() > 0);
		idle((BaseActivity) pay);
	}

	private static void waitText(final Activity a, final String text) {
		waitFor(() -> visibleText(a).contains(text));
	}

	private static void waitToast(final String text) {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
	}

	private List<JSONObject> orders() {
		return user.list("mallOrders");
	}

	/** The user's last mall order of a trader. */
	private JSONObject order(String traderId) {
		JSONObject found = null;
		// The loop keeps the last match, so with several orders of one trader the newest in the
		// list is returned; null if the trader has none.
		for (JSONObject o : orders()) {
			if (traderId.equals(o.getString("traderId"))) {
				found = o;
			}
		}
		return found;
	}

	/** The cart screen once its goods are loaded. */
	private static CommunityCatActivity cart() {
		final CommunityCatActivity cat = launch(CommunityCatActivity.class);
		// Waits for the cart list to hold rows and then for the screen's task to finish.
		waitFor(() -> ((ListView) cat.findViewById(R.id.mall_cat_list)).getAdapter().getCount() > 0);
		idle(cat);
		return cat;
	}

	/** Cart of two traders → checkout → confirm → pay from the wallet → paid result. */
	private NelPayActivity cartToPay(String cart) {
		// The cart string reads trader@goodsId=count#…, with a comma after each trader: here 3 of
		// 100101 and 1 of 300101, then 1 of 200201 and 2 of 200101.
		Session.getInstance().setMallCat("mallCat", cart);
		CommunityCatActivity cat = cart();
		click(cat, R.id.mall_cat_sub_to_center);
		NelSubOrderActivity confirm = next(cat);
		// The trader's name appears once the confirm screen has loaded the order.
		waitText(confirm, "易生活自营");
		click(confirm, R.id.nel_suborder_btn);
		return next(confirm);
	}

	@Test
	public void cartConfirmWalletPay() {
		// Two traders give two orders.
		NelPayActivity pay = cartToPay("易生活自营@100101=3#300101=1#,海鲜直供@200201=1#200101=2#,");
		idle(pay);
		click(pay, R.id.nel_pay_psnaccount_btn);
		CommunityPayOkActivity ok = next(pay);
		waitText(ok, "付款成功");
		assertEquals(2, orders().size());
		// 100101: 2 at the limit-buy price 39.90 + 1 at 49.90, 300101 at 15.90; 200201 at 48.00 and
		// two 200101 at 49.90 less 20%; shipping free above 99.00 for T101, none for T102.
		long paid = 2 * 3990 + 4990 + 1590 + 4800 + 2 * 4990 * 80 / 100;
		// 7980 + 4990 + 1590 + 4800 + 7984 = 27344, leaving 100000 − 27344 = 72656.
		assertEquals(100000L - paid, user.data.get("balance"));
		assertEquals("2", order("T101").getString("orderStatus"));
		// T101's paid order is at status 2 and T102's pickup order at status 5.
		assertEquals("5", order("T102").getString("orderStatus"));
	}

	/**
	 * A cart of pickup goods only becomes an order with a pickup time; paid from the
	 * wallet with a 10.00 voucher, the result shows what was paid, and the voucher share the order
	 * earned opens filled from the result page and keeps its setting under its id.
	 */
	@Test
	public void pickupCartPaidWithVoucherSharesOne() {
		// A 10.00 voucher usable from 80.00 upward; the 127.84 cart meets the minimum.
		user.list("vouchers").add(JSON.parseObject(
				"{\"vouchersInstId\":\"V1\",\"instAmount\":\"1000\",\"minAmount\":\"8000\",\"validDays\":30,\"used\":\"0\"}"));
		Session.getInstance().setMallCat("mallCat", "海鲜直供@200201=1#200101=2#,");
		CommunityCatActivity cat = cart();
		click(cat, R.id.mall_cat_sub_to_center);
		NelSubOrderActivity confirm = next(cat);
		waitText(confirm, "海鲜直供");
		click(confirm, R.id.nel_suborder_btn);
		NelPayActivity pay = next(confirm);
		// The pickup time is set when the order is made and falls on the hour.
		assertTrue(order("T102").getString("shippingTimeStart").endsWith(":00:00"));
		idle(pay);
		click(pay, R.id.redbag_add);
		Intent choose = shadowOf(pay).getNextStartedActivity();
		Activity redbag = launch(choose);
		final ListView vouchers = ((PullToRefreshListView) redbag.findViewById(R.id.redbag_list)).getRefreshableView();
		// The count leaves out the pull-to-refresh header and footer rows, so exactly one voucher
		// must be listed.
		waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() - vouchers.getHeaderViewsCount() - vouchers.getFooterViewsCount() == 1);
		for (int i = 0; i < vouchers.getAdapter().getCount(); i++) {
			Object v = vouchers.getAdapter().getItem(i);
			if (v instanceof PsnVouchers && "1000".equals(((PsnVouchers) v).getInstAmount())) {
				// performItemClick takes a view, so the adapter's view for the row of the 10.00
				// voucher is built and clicked.
				vouchers.performItemClick(vouchers.getAdapter().getView(i, null, vouchers), i, i);
			}
		}
		// The voucher screen was launched on its own, so its result is handed to the pay screen by
		// hand.
		shadowOf(pay).receiveResult(choose, shadowOf(redbag).getResultCode(), shadowOf(redbag).getResultIntent());
		idle(pay);
		click(pay, R.id.nel_pay_psnaccount_btn);
		CommunityPayOkActivity ok = next(pay);
		waitText(ok, "付款成功");
		// 200201 at 48.00, two 200101 at 49.90 less 20%: 127.84, less the 10.00 voucher
		assertTrue(visibleText(ok).contains("￥117.84"));
		// 4800 + 7984 = 12784, less the 1000 voucher gives 11784 taken from the wallet.
		assertEquals(100000L - 11784, user.data.get("balance"));
		assertEquals("5", order("T102").getString("orderStatus"));

		// The share record the paid order earned on the server.
		JSONObject share = user.list("shares").get(0);
		click(ok, R.id.share_redbag);
		Activity sharePage = next(ok);
		click(sharePage, R.id.share_cb);
		// The checkbox's change reaches the server as showContent "0".
		waitFor(() -> "0".equals(share.getString("showContent")));
		click(sharePage, R.id.share_weixin_btn);
		String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The dialog shows the voucher title and a link holding the shareId.
		assertTrue(shown, shown.contains(share.getString("vouchersTitle")) && shown.contains("shareId=" + share.getString("shareId")));
	}

	/** A request to the service as the app makes it (unsigned form fields with the session). */
	private JSONObject post(String method, String... kv) throws Exception {
		// The session fields come first; values are URL-encoded and names are not, and kv holds
		// names and values alternately.
		StringBuilder body = new StringBuilder("sid=" + login.sid + "&token=" + login.token);
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// setDoOutput makes the request a POST whose body is the form.
		HttpURLConnection con = (HttpURLConnection) new URL(service.baseUrl() + method).openConnection();
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		// The reply body is read as UTF-8 and parsed as a JSON object.
		return JSON.parseObject(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Orders of the cart for pickup point P210201; paid from the wallet when pay is set. */
	private String makeOrders(String goods, String expressType, boolean pay) throws Exception {
		// Goods read trader|goodsId|count@ per line; the delivery time is always T101's slot. The
		// reply's orderIds are returned.
		String ids = post("communityMall/cartOrder", "pointId", "P210201", "consigneeName", "张三", "consigneePhone",
				"13700000000", "consigneeAddr", "星海湾小区1号楼", "expressType", expressType, "goods", goods, "deliveryTime",
				"T101|1,09:00-11:00", "invoiceType", "0", "invoiceTitle", "").getString("orderIds");
		if (pay) {
			// paymentGate "0" pays the new orders from the wallet.
			post("communityMall/orderPay", "orderIds", ids, "paymentGate", "0");
		}
		return ids;
	}

	/** Clicks the first shown view whose text is text. */
	private static void clickText(Activity a, String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Searches depth-first from the window's root, so the first matching view in child order
		// is clicked.
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue("no " + text, v != null);
		v.performClick();
	}

	private static View find(View v, String text) {
		// An invisible or gone view hides its whole subtree, so it is not searched.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text must match exactly; a view whose text only contains it is skipped.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static void confirm() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Reset so the next confirm waits for a new dialog instead of clicking this one again.
		ShadowAlertDialog.reset();
	}

	private static Intent intent(Class<?> cls, String... extras) {
		// extras holds string names and values alternately.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** The delivery time the user picked is the one ordered, also after changing the address. */
	@Test
	public void pickedTimeKeptAfterAddressChange() throws Exception {
		// A second address, in community C2102001, for the address screen to return.
		post("address/add", "name", "甲", "phone", "13700000001", "city", "2102", "addr", "1号", "comm", "C2102001", "default", "0");
		Session.getInstance().setMallCat("mallCat", "海鲜直供@200201=1#200101=2#,");
		CommunityCatActivity cat = cart();
		click(cat, R.id.mall_cat_sub_to_center);
		NelSubOrderActivity confirm = next(cat);
		waitText(confirm, "海鲜直供");
		click(confirm, R.id.nel_suborder_senttime_rl);
		Intent time = shadowOf(confirm).getNextStartedActivityForResult().intent;
		// 9023 is the result code the confirm screen takes for a picked time, here tomorrow
		// 17:00-19:00 for T102.
		shadowOf(confirm).receiveResult(time, 9023, new Intent().putExtra("traderId", "T102").putExtra("time", "明天 17:00-19:00"));
		click(confirm, R.id.nel_suborder_address_rl);
		Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
		NelAddress address = JSON.parseObject(user.list("address").get(0).toJSONString(), NelAddress.class);
		// 9022 is the result code for a chosen address.
		shadowOf(confirm).receiveResult(choose, 9022, new Intent().putExtra("address", address));
		idle(confirm);
		click(confirm, R.id.nel_suborder_btn);
		next(confirm);
		// The order keeps tomorrow's date at 17:00:00, the time picked before the address was
		// changed.
		assertEquals(LocalDate.now().plusDays(1) + " 17:00:00", order("T102").getString("shippingTimeStart"));
	}

	@Test
	public void listCancelAndRefund() throws Exception {
		// Stock of 100201 before the unpaid order is placed; placing it takes one, and cancelling
		// brings it back.
		int stock = stock("100201");
		String unpaid = makeOrders("T101|100201|1@", "T101|1", false);
		String paid = makeOrders("T101|100101|1@", "T101|1", true);
		MallOrderListActivity list = launch(MallOrderListActivity.class);
		waitText(list, "待付款");
		waitText(list, "待发货");
		assertEquals(stock - 1, stock("100201"));
		clickText(list, "取消订单");
		// "-2" is the closed status the cancel leaves on the server.
		waitFor(() -> "-2".equals(find(unpaid).getString("orderStatus")));
		waitText(list, "已关闭");
		assertEquals(stock, stock("100201"));
		clickText(list, "申请退款");
		confirm();
		// "13" is the refunded status.
		waitFor(() -> "13".equals(find(paid).getString("orderStatus")));
		// Under 99.00 the trader charges 5.00 shipping, refunded with the last good.
		assertEquals("4490", find(paid).getString("totalAmount"));
		// The unpaid order was never charged and the paid one is refunded, so the wallet is back
		// at 100000.
		assertEquals(100000L, user.data.get("balance"));
		waitText(list, "已退款");
	}

	/** An order of three goods shows two; 显示其余1件 opens the third (it crashed before). */
	@Test
	public void listShowsTheRestOfALongOrder() throws Exception {
		// Three goods of one trader in one order; the list shows two and offers the third behind
		// 显示其余1件.
		makeOrders("T101|100101|1@T101|100201|1@T101|300101|1@", "T101|1", false);
		MallOrderListActivity list = launch(MallOrderListActivity.class);
		waitText(list, "显示其余1件");
		assertFalse(visibleText(list).contains("农夫山泉 550ml×12"));
		// The tap on the words lands on the row that holds them.
		list.findViewById(R.id.nel_myorder_lookmore_ll).performClick();
		waitText(list, "农夫山泉 550ml×12");
		waitText(list, "隐藏");
	}

	/** A refund-failed order offers 申请售后, which asks before calling the trader. */
	@Test
	public void refundFailedOrderOffersAfterSale() throws Exception {
		String id = makeOrders("T101|100101|1@", "T101|1", true);
		// The status is changed straight in the server record to 14, which the list shows as 退款失败.
		find(id).put("orderStatus", "14");
		MallOrderListActivity list = launch(intent(MallOrderListActivity.class).putExtra("orderStatus", 2));
		waitText(list, "退款失败");
		clickText(list, "申请售后");
		confirm();
		// peek waits without consuming, so the next line still gets the call intent.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CALL, shadowOf(list).getNextStartedActivity().getAction());
	}

	private static int stock(String goodsId) {
		// Stock is read from the server's "start" seed; -1 means the goods id is not there.
		for (Object g : service.state().seed("start").getJSONArray("goods")) {
			if (goodsId.equals(((JSONObject) g).getString("goodsId"))) {
				return ((JSONObject) g).getIntValue("goodsNum");
			}
		}
		return -1;
	}

	private JSONObject find(String orderId) {
		for (JSONObject o : orders()) {
			// Null when no order of the user has that id.
			if (o.getString("orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void payFromTheListThroughThePayScreen() throws Exception {
		String id = makeOrders("T101|100201|1@", "T101|1", false);
		MallOrderListActivity list = launch(MallOrderListActivity.class);
		waitText(list, "取消订单");
		clickText(list, "付款");
		NelPayActivity pay = next(list);
		idle(pay);
		click(pay, R.id.nel_pay_psnaccount_btn);
		CommunityPayOkActivity ok = next(pay);
		waitText(ok, "付款成功");
		// Status 2 after paying from the list, the same as a paid T101 order from the cart.
		assertEquals("2", find(id).getString("orderStatus"));
	}

	/** 申请退款 on the detail page sends the order's goods, so the whole order comes back. */
	@Test
	public void detailRefund() throws Exception {
		// Two goods are ordered and paid, and the refund returns the whole order, so the balance
		// is back at 100000.
		String paid = makeOrders("T101|100101|1@T101|100201|1@", "T101|1", true);
		MallOrderInfoActivity info = launch(intent(MallOrderInfoActivity.class, "orderCode", find(paid).getString("orderCode")));
		waitText(info, "待发货");
		clickText(info, "申请退款");
		confirm();
		waitToast("申请退货成功");
		assertEquals("13", find(paid).getString("orderStatus"));
		assertEquals(100000L, user.data.get("balance"));
		waitText(launch(MallOrderListActivity.class), "已退款");
	}

	@Test
	public void detailAndPickupCode() throws Exception {
		// T102 with express type 2 is a pickup order, which is at status 5 once paid and has a
		// digit code.
		String id = makeOrders("T102|200201|1@T102|200101|1@", "T102|2", true);
		JSONObject o = find(id);
		assertEquals("5", o.getString("orderStatus"));
		MallOrderInfoActivity info = launch(intent(MallOrderInfoActivity.class, "orderCode", o.getString("orderCode")));
		waitText(info, "海鲜直供");
		waitText(info, "张三");
		waitText(info, "账户支付");
		MallOrderListActivity list = launch(MallOrderListActivity.class);
		waitText(list, "查看提货码");
		clickText(list, "查看提货码");
		MallOrderQrcodeActivity code = next(list);
		// The code screen shows the same digitCode the server stored.
		waitText(code, o.getString("digitCode"));
	}

	@Test
	public void alipayStaysUnpaid() {
		// An empty wallet; the alipay row is chosen, its pay fails, and the order stays at status
		// 1 with nothing taken.
		user.data.put("balance", 0L);
		NelPayActivity pay = cartToPay("易生活自营@100201=1#,");
		idle(pay);
		click(pay, R.id.nel_pay_alipay_ll);
		waitToast("支付失败");
		assertEquals("1", order("T101").getString("orderStatus"));
		assertEquals(0L, user.data.get("balance"));
	}

	@Test
	public void orderWithPriceCalculation() {
		CommunitySubOrderActivity sub = launch(intent(CommunitySubOrderActivity.class, "mallCat",
				"易生活自营@100101=3#", "traders", "易生活自营=T101,"));
		// 2 × 39.90 + 49.90 = 129.70, shown as 129.7元 and stored as 12970.
		waitText(sub, "129.7元");
		click(sub, R.id.mall_sub_center_sub);
		waitToast("支付失败");
		assertEquals("1", order("T101").getString("orderStatus"));
		assertEquals("12970", order("T101").getString("totalAmount"));
		// After the failed pay the screen opens the order list.
		assertEquals(MallOrderListActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

		// Again with the sea-food discount, paid with an e-card (壹卡支付, the third pay row).
		JSONObject card = JSON.parseObject("{cardNum:'8800000000000016001',pwd:'135790',activated:true,balance:10000,cardType:1,history:[]}");
		card.put("uid", user.uid);
		service.state().seed("conv").getJSONArray("cards").add(card);
		sub = launch(intent(CommunitySubOrderActivity.class, "mallCat", "海鲜直供@200101=2#", "traders", "海鲜直供=T102,"));
		// 2 × 49.90 = 99.80, less 20% (19.96) gives 79.84.
		waitText(sub, "79.84元");
		assertTrue(visibleText(sub).contains("海鲜满2件8折，优惠￥19.96"));
		((ListView) sub.findViewById(R.id.pay_list_view)).getChildAt(2).performClick();
		click(sub, R.id.mall_sub_center_sub);
		ECardPayActivity pay = next(sub);
		idle(pay);
		((TextView) pay.findViewById(R.id.pay_card_num)).setText(card.getString("cardNum"));
		idle(pay);
		((TextView) pay.findViewById(R.id.pay_pwd)).setText("135790");
		click(pay, R.id.pay_sub);
		CommunityPayOkActivity ok = next(pay);
		waitText(ok, "付款成功");
		assertTrue(visibleText(ok).contains("￥79.84"));
		// 10000 − 7984 = 2016 left on the e-card.
		assertEquals(10000L - 7984, card.getLongValue("balance"));
	}

	/** A trader's three goods each fit in the list the screen sizes for them (only the first showed before). */
	@Test
	public void allGoodsOfATraderShow() {
		CommunitySubOrderActivity sub = launch(intent(CommunitySubOrderActivity.class, "mallCat",
				"易生活自营@100101=1#100201=1#300101=1#", "traders", "易生活自营=T101,"));
		final ListView goods = (ListView) sub.findViewById(R.id.sub_item_trader_list);
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
		idle(sub);
		// A short pause so the list lays out its rows before they are measured.
		pause(100);
		assertEquals(3, goods.getChildCount());
		String names = "";
		for (int i = 0; i < 3; i++) {
			View row = goods.getChildAt(i);
			// Each row must end inside the list's height, or the list is too short to show it.
			assertTrue("row " + i + " ends at " + row.getBottom() + " of " + goods.getHeight(), row.getBottom() <= goods.getHeight());
			names += ((TextView) row.findViewById(R.id.mall_sub_list_item_name)).getText() + ";";
		}
		assertTrue(names, names.contains("五常大米 5kg;") && names.contains("金龙鱼调和油 5L;") && names.contains("农夫山泉 550ml×12;"));
		assertTrue(visibleText(sub).contains("农夫山泉 550ml×12"));
	}

	@Test
	public void groupBuyProductOrder() {
		ProductListActivity products = launch(intent(ProductListActivity.class, "categoryId", "1", "prodType", "1"));
		final AdapterView<?> lv = (AdapterView<?>) products.findViewById(R.id.product_list_lv);
		// Category 1 of product type 1 lists two products.
		waitFor(() -> lv.getCount() == 2);
		lv.performItemClick(null, 0, 0);
		ProductInfoActivity info = next(products);
		waitText(info, "海鲜自助晚餐双人套餐");
		click(info, R.id.product_info_buy_btn);
		SubOrderActivity sub = next(info);
		// The quantity stays within 999; an emptied field and the minus button are fine.
		EditText quantity = (EditText) sub.findViewById(R.id.pro_edit);
		// An empty quantity and a press of le_click are tried first; the screen must take both.
		quantity.setText("");
		click(sub, R.id.le_click);
		quantity.setText("999");
		click(sub, R.id.mo_click);
		// At 999 the mo_click button leaves the quantity at 999.
		assertEquals("999", quantity.getText().toString());
		quantity.setText("1");
		click(sub, R.id.mo_click);
		click(sub, R.id.sub_btn);
		waitToast("支付失败");
		JSONObject o = user.list("groupOrders").get(0);
		assertEquals("1", o.getString("orderStatus"));
		// The total the server recorded for the order, in fen.
		assertEquals("53600", o.getString("totalPrice"));
	}

	@Test
	public void groupOrdersAndPay() throws Exception {
		// A group order for product S601 made straight on the service.
		post("order/addSub", "paymentGate", "1", "prodId", "S601", "prodCode", "MP601", "total", "1");
		OrderListActivity list = launch(intent(OrderListActivity.class, "type", "2", "orderStatus", "1"));
		waitText(list, "老虎滩海洋公园门票");
		clickText(list, "支付");
		// Tapping 支付 opens a dialog whose button starts the payment.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.pay_list_dialog_btn).performClick();
		waitToast("支付失败");
		assertEquals("1", user.list("groupOrders").get(0).getString("orderStatus"));
		((AdapterView<?>) list.findViewById(R.id.order_list_activity_listview)).performItemClick(null, 0, 0);
		OrderInfoActivity info = next(list);
		waitText(info, "老虎滩海洋公园门票");
		waitText(info, "未支付");
	}

	/** A WebView as Robolectric shadows it that also keeps the last form posted to it. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * The last postUrl call, kept as the URL, a space and the body.
		 */
		String posted;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			// Only the post is recorded, so the shadowed view loads nothing.
			posted = url + " " + new String(body, StandardCharsets.UTF_8);
		}
	}

	/** The page's chinapay: link opens the UnionPay plugin, which answers success (the test's own answer). */
	private static void unionPaySuccess(WebView4PayActivity pay, WebViewClient page, String traceno) {
		// This flag makes the plugin's next start open as an activity result the test can answer.
		UPPayAssistEx.nextStartOpensPluginForTest = true;
		// The link carries the trace number after the second colon.
		page.shouldOverrideUrlLoading(null, "chinapay:201512160000000000001:" + traceno);
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("pay_result", "success"));
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void unionPayNoticeOpensTheResultPageOfTheOrdersTrace() throws Exception {
		JSONObject r = post("order/addSub", "paymentGate", "2", "prodId", "S601", "prodCode", "MP601", "total", "1");
		// The trace number is the digits in REQMSG's out_trade_no.
		String trace = r.getString("REQMSG").replaceAll(".*out_trade_no=\"(\\d+)\".*", "$1");
		WebView4PayActivity pay = launch(intent(WebView4PayActivity.class, "webURL", r.getString("webURL"), "REQMSG",
				r.getString("REQMSG"), "prodType", "2"));
		WebView web = (WebView) pay.findViewById(R.id.pay_webview);
		WebViewClient page = shadowOf(web).getWebViewClient();
		final PostingWebView shown = Shadow.extract(web);
		// A trace with a 9 in front does not match the order, so the app shows the network toast
		// and posts nothing.
		unionPaySuccess(pay, page, "9" + trace);
		waitToast("网络不给力");
		unionPaySuccess(pay, page, trace);
		waitFor(() -> shown.posted.startsWith("http://127.0.0.1/pay/gateway/result "));
		// The form names the trace and the group order as G plus its id.
		assertEquals("http://127.0.0.1/pay/gateway/result traceno=" + trace + "&orders=G" + user.list("groupOrders").get(0)
				.getString("orderId"), shown.posted);
		// The post only opens the result page; the order stays at status 1.
		assertEquals("1", user.list("groupOrders").get(0).getString("orderStatus"));
	}

	@Test
	public void addAndEditAddress() {
		NelAddressAddActivity add = launch(NelAddressAddActivity.class);
		// The new-address screen starts with the session's community.
		waitText(add, "星海湾小区");
		((EditText) add.findViewById(R.id.nel_address_name_et)).setText("李四");
		((EditText) add.findViewById(R.id.nel_rec_address_et)).setText("3号楼2单元");
		click(add, R.id.nel_point_choose_ll);
		Intent forChoice = shadowOf(add).getNextStartedActivityForResult().intent;
		CommunityChoiceActivity choice = launch(forChoice);
		final AdapterView<?> lv = (AdapterView<?>) choice.findViewById(R.id.community_choice_lv);
		waitFor(() -> lv.getCount() == 3);
		lv.performItemClick(null, 1, 1);
		// 9012 is the result code of a chosen community; the second of three rows is P210202
		// 联合路小区.
		assertEquals(9012, shadowOf(choice).getResultCode());
		shadowOf(add).receiveResult(forChoice, 9012, shadowOf(choice).getResultIntent());
		click(add, R.id.nel_title_right_iv);
		waitToast("地址添加成功");
		JSONObject a = user.list("address").get(0);
		assertEquals("联合路小区", a.getString("commName"));
		assertEquals("P210202", a.getString("pointId"));
		// The user's first address becomes the default.
		assertEquals("1", a.getString("ifDefault"));

		Intent edit = intent(NelAddressAddActivity.class);
		edit.putExtra("address", JSON.parseObject(a.toJSONString(), NelAddress.class));
		// Opened with an existing address, the screen edits it instead of adding a new one.
		NelAddressAddActivity editor = launch(edit);
		((EditText) editor.findViewById(R.id.nel_address_name_et)).setText("李四光");
		click(editor, R.id.nel_title_right_iv);
		waitToast("地址修改成功");
		assertEquals("李四光", user.list("address").get(0).getString("recName"));
		// Still one address, so the edit replaced the record.
		assertEquals(1, user.list("address").size());
	}

	/** Editing an address without choosing its community again keeps the session's point. */
	@Test
	public void editKeepsSessionPoint() throws Exception {
		post("address/add", "name", "甲", "phone", "13700000001", "city", "2102", "addr", "1号", "comm", "C2102001", "default", "0");
		Intent edit = intent(NelAddressAddActivity.class);
		edit.putExtra("address", JSON.parseObject(user.list("address").get(0).toJSONString(), NelAddress.class));
		NelAddressAddActivity editor = launch(edit);
		((EditText) editor.findViewById(R.id.nel_address_name_et)).setText("甲乙");
		click(editor, R.id.nel_title_right_iv);
		waitToast("地址修改成功");
		// The session keeps pickup point P210201 after the edit.
		assertEquals("P210201", Session.getInstance().getPointId());
	}

	@Test
	public void missingNameIsRefused() {
		NelAddressAddActivity add = launch(NelAddressAddActivity.class);
		waitText(add, "星海湾小区");
		((EditText) add.findViewById(R.id.nel_rec_address_et)).setText("3号楼");
		click(add, R.id.nel_title_right_iv);
		waitToast("请输入收货人姓名");
		// Nothing reaches the server when the name is missing.
		assertEquals(0, user.list("address").size());
	}

	@Test
	public void otherCityAsksAgainForCommunity() {
		NelAddressAddActivity add = launch(NelAddressAddActivity.class);
		waitText(add, "星海湾小区");
		((EditText) add.findViewById(R.id.nel_address_name_et)).setText("李四");
		((EditText) add.findViewById(R.id.nel_rec_address_et)).setText("3号楼");
		click(add, R.id.nel_city_choose_ll);
		Intent forCity = shadowOf(add).getNextStartedActivityForResult().intent;
		Activity cities = launch(forCity);
		final ListView lv = (ListView) cities.findViewById(R.id.nel_city_list_lv);
		// The city list shows four rows; the row whose text is 沈阳 is clicked at its own position.
		waitFor(() -> lv.getChildCount() == 4);
		View shenyang = find(cities.getWindow().getDecorView(), "沈阳");
		lv.performItemClick(shenyang, lv.getPositionForView(shenyang), 0);
		// The city screen's result is handed back by hand.
		shadowOf(add).receiveResult(forCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		waitText(add, "沈阳");
		click(add, R.id.nel_title_right_iv);
		// A new city clears the community, so saving asks for one again.
		waitToast("请选择小区、写字楼");
		assertEquals(0, user.list("address").size());
	}

	@Test
	public void pickAddressAndSetDefault() throws Exception {
		post("address/add", "name", "甲", "phone", "13700000001", "city", "2102", "addr", "1号", "comm", "C2102001", "default", "0");
		post("address/add", "name", "乙", "phone", "13700000002", "city", "2102", "addr", "2号", "comm", "C2102003", "default", "0");
		// activityForm "1" opens the manager for choosing an address.
		NelAddresManageActivity manage = launch(intent(NelAddresManageActivity.class, "activityForm", "1", "chooseId", ""));
		final AdapterView<?> lv = (AdapterView<?>) manage.findViewById(R.id.nel_address_manage_lv);
		waitFor(() -> lv.getCount() == 2);
		// A long press on the second address makes it the default, and the session point follows
		// to P210203.
		lv.getOnItemLongClickListener().onItemLongClick(null, null, 1, 1);
		waitFor(() -> "P210203".equals(Session.getInstance().getPointId()));
		assertEquals("1", user.list("address").get(1).getString("ifDefault"));
		assertEquals("0", user.list("address").get(0).getString("ifDefault"));
		idle(manage);
		lv.performItemClick(null, 1, 1);
		// 9022 returns the chosen address to the screen that asked.
		assertEquals(9022, shadowOf(manage).getResultCode());
		NelAddress chosen = shadowOf(manage).getResultIntent().getParcelableExtra("address");
		assertEquals("乙", chosen.getRecName());
	}

	@Test
	public void rules_minimumAmountAndPointRefused() {
		// 15.90 is below T101's 20.00 minimum.
		Session.getInstance().setMallCat("mallCat", "易生活自营@300101=1#,");
		CommunityCatActivity cat = cart();
		click(cat, R.id.mall_cat_sub_to_center);
		waitToast("易生活自营满￥20.00起送");
		// From pickup point P210202, T102 is out of delivery range.
		Session.getInstance().setPersistUserData("pointId", "P210202");
		Session.getInstance().setMallCat("mallCat", "海鲜直供@200101=1#,");
		cat = cart();
		click(cat, R.id.mall_cat_sub_to_center);
		waitToast("海鲜直供不在您的配送范围内");
		// Neither refusal opens the confirm screen.
		assertEquals(null, shadowOf(cat).getNextStartedActivity());
	}

	/** The quantity field keeps the focus, cursor at the end, while the cart is rebuilt after a digit. */
	@Test
	public void typedQuantityKeepsTheFieldFocused() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // typed on a touch screen
		Session.getInstance().setMallCat("mallCat", "海鲜直供@200101=1#,");
		CommunityCatActivity cat = cart();
		EditText num = (EditText) cat.findViewById(R.id.mall_cat_list_item_num_edit);
		num.requestFocus();
		num.setText("3");
		// The cart is rebuilt after a digit, so the check waits 300 ms for that to finish.
		pause(300);
		View focused = cat.getWindow().getCurrentFocus();
		assertTrue("focus on " + focused, focused instanceof EditText && focused.isAttachedToWindow());
		assertEquals("3", ((EditText) focused).getText().toString());
		// The cursor sits after the single character 3.
		assertEquals(1, ((EditText) focused).getSelectionStart());
		// The typed quantity is written back to the session's cart string.
		assertEquals("海鲜直供@200101=3#,", Session.getInstance().getMallCat("mallCat"));
	}

	@Test
	public void rules_emptyCart() {
		// An empty cart shows the no-data view, and submitting gives a load-failure toast and
		// makes no order.
		Session.getInstance().setMallCat("mallCat", "");
		CommunityCatActivity cat = launch(CommunityCatActivity.class);
		assertEquals(View.VISIBLE, cat.findViewById(R.id.cat_no_data_view).getVisibility());
		click(cat, R.id.mall_cat_sub_to_center);
		waitToast("购物车加载失败");
		assertEquals(0, orders().size());
	}
}
