package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.community.NelSubOrderActivity;
import com.wellaza.android.easylife.activity.order.NelPayActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.stub.service.State;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs M9–M14, M16, M17, M19 (mall and group-buy orders) and D1–D2 (addresses). */
public class OrdersJobsTest extends AppTestBase {
	private static int users;
	private State.User user;

	/** A logged-in user with 1000.00 in the wallet, at pickup point P210201 in Dalian. */
	@Before
	public void login() {
		String mobile = "1370000" + String.format("%04d", ++users);
		user = service.state().createUser(mobile, "pwd");
		user.data.put("balance", 100000L);
		State.Session s = service.state().login(user);
		Session session = Session.getInstance();
		session.login("u", mobile, user.uid, s.sid, s.token, null, null, null, null, null);
		session.saveCityCode("2102");
		session.saveCityName("大连");
		session.setPersistUserData("pointId", "P210201");
		session.setPersistUserData("recName", "张三");
		session.setPersistUserData("recPhone", mobile);
		session.setPersistUserData("recAddr", "1号楼");
		session.setPersistUserData("commName", "星海湾小区");
		session.save();
	}

	private static void click(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.findViewById(id).performClick();
	}

	private static void idle(final BaseActivity a) {
		waitFor(() -> !a.isTaskRunning());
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
		for (JSONObject o : orders()) {
			if (traderId.equals(o.getString("traderId"))) {
				found = o;
			}
		}
		return found;
	}

	/** Cart of two traders → checkout → confirm → pay from the wallet → paid result. */
	private NelPayActivity cartToPay(String cart) {
		Session.getInstance().setMallCat("mallCat", cart);
		CommunityCatActivity cat = launch(CommunityCatActivity.class);
		waitText(cat, "海鲜直供");
		click(cat, R.id.mall_cat_sub_to_center);
		NelSubOrderActivity confirm = next(cat);
		waitText(confirm, "易生活自营");
		click(confirm, R.id.nel_suborder_btn);
		return next(confirm);
	}

	@Test
	public void m9to11_cartConfirmWalletPay() {
		NelPayActivity pay = cartToPay("易生活自营@100101=3#300101=1#,海鲜直供@200201=1#200101=2#,");
		idle(pay);
		click(pay, R.id.nel_pay_psnaccount_btn);
		CommunityPayOkActivity ok = next(pay);
		waitText(ok, "付款成功");
		assertEquals(2, orders().size());
		// 100101: 2 at the limit-buy price 39.90 + 1 at 49.90, 300101 at 15.90; 200201 at 48.00 and
		// two 200101 at 49.90 less 20%; shipping free above 99.00 for T101, none for T102.
		long paid = 2 * 3990 + 4990 + 1590 + 4800 + 2 * 4990 * 80 / 100;
		assertEquals(100000L - paid, user.data.get("balance"));
		assertEquals("2", order("T101").getString("orderStatus"));
		assertEquals("5", order("T102").getString("orderStatus"));
	}
}
