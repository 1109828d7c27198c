/*
 * Robolectric tests for the mall screens and the old home page, each launching an activity with
 * string extras and waiting for expected text before asserting on adapters, started intents,
 * result codes, toasts or stored Session values. Session is a process-wide singleton, so the
 * set-up method resets city, point, cart and search history before every test. Some tests edit the
 * service's "start" seed in place and put the old value back in a finally block, so later requests
 * read the original data again. Most asserts compare exact goods names, so list order matters as
 * well as content.
 */
package com.wellaza.android.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellaza.android.easylife.activity.ADWebViewActivity;
import com.wellaza.android.easylife.activity.HomePageActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.CommunityMallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunitySearchActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.group.DoubleListDialogActivity;
import com.wellaza.android.easylife.activity.group.ListDiaLogActivity;
import com.wellaza.android.easylife.activity.group.ProductListActivity;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreSubCatListActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.activity.trader.TraderListPageActivity;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.ThemeInfo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.easylife.view.GuideGallery;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Mall browsing and the old home page against the stand-in service. */
public class MallJobsTest extends AppTestBase {

	@Before
	public void point() {
		// Session values survive between tests because the singleton outlives each activity;
		// clearing the cart and the commSearch history here keeps counts and exact strings in
		// later asserts independent of test order.
		Session s = Session.getInstance();
		s.saveCityCode("2102");
		s.setPersistUserData("pointId", "P210201");
		s.setMallCat("mallCat", "");
		s.setSearch("commSearch", "");
	}

	/**
	 * Extras must come in key, value pairs: for "goodId", "100101" the loop runs once with k = 0,
	 * putting extras[1] under extras[0]; an odd count makes extras[k + 1] run past the array end
	 * and throw.
	 */
	private static Intent intent(Class<? extends Activity> cls, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/**
	 * The text check is handed to waitFor, so it can pass as soon as one matching row shows,
	 * before the rest of a list has arrived.
	 */
	private static void settle(final Activity a, final String text) {
		waitFor(() -> visibleText(a).contains(text));
	}

	/** A tap, past the app's double-tap guard. */
	private static void click(View v) {
		// Idling the main looper also runs any main-thread tasks that fall due within those 600 ms
		// before the click is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		v.performClick();
	}

	/**
	 * Joins every adapter item's goods name with a trailing semicolon, giving "" for an empty
	 * adapter and "A;B;" for two items; each item must be a CommunityGoodsInfo or the cast throws.
	 */
	private static String names(AdapterView<?> grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			sb.append(((CommunityGoodsInfo) grid.getAdapter().getItem(i)).getGoodsName()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void storeGoodsByCategory() {
		MallStoreActivity a = launch(intent(MallStoreActivity.class, "traderId", "T101"));
		settle(a, "五常大米 5kg");
		assertTrue(visibleText(a).contains("易生活自营"));
		AdapterView<?> grid = ((PullToRefreshBase<AdapterView<?>>) a.findViewById(R.id.mall_store_scroll_view)).getRefreshableView();
		assertEquals("五常大米 5kg;金龙鱼调和油 5L;农夫山泉 550ml×12;雪花啤酒 500ml×12;奥利奥夹心饼干 388g;海飞丝去屑洗发露 400ml;"
				+ "维达抽纸 3层×10包;德亚全脂牛奶 1L×12;", names(grid));

		// Category "2" of trader T101 is expected to narrow the store's eight goods to the two
		// drinks.
		MallStoreSubCatListActivity sub = launch(intent(MallStoreSubCatListActivity.class, "catId", "2", "traderId", "T101"));
		settle(sub, "饮用水");
		AdapterView<?> subGrid = ((PullToRefreshBase<AdapterView<?>>) sub.findViewById(R.id.mall_store_scroll_view)).getRefreshableView();
		// The grid is awaited separately because settle can return once the first name is visible,
		// before the adapter holds both rows.
		waitFor(() -> subGrid.getAdapter().getCount() == 2);
		assertEquals("农夫山泉 550ml×12;雪花啤酒 500ml×12;", names(subGrid));
	}

	@Test
	public void goodsDetail() {
		CommunityGoodsDescActivity a = launch(intent(CommunityGoodsDescActivity.class, "goodId", "100101"));
		settle(a, "五常大米 5kg");
		String text = visibleText(a);
		// The text is passed as the assert message so a failure shows everything that was on
		// screen.
		assertTrue(text, text.contains("￥39.9"));
		assertTrue(text, text.contains("剩余120件"));
		assertTrue(text, text.contains("易生活自营"));
	}

	@Test
	public void searchKeepsHistoryAndOpensList() {
		CommunitySearchActivity a = launch(intent(CommunitySearchActivity.class, "searchFlag", "commSearch", "searchType", "1"));
		((EditText) a.findViewById(R.id.search_edit)).setText("大米");
		// Pressing search is expected to start the goods list with the typed term as the
		// "goodsName" extra.
		click(a.findViewById(R.id.comm_search_btn));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CommunityListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("大米", started.getStringExtra("goodsName"));

		// A fresh search screen, launched with searchType "2", has to read back the term the first
		// search stored under "commSearch", newest entry at position 0.
		CommunitySearchActivity again = launch(intent(CommunitySearchActivity.class, "searchFlag", "commSearch", "searchType", "2"));
		ListView history = (ListView) again.findViewById(R.id.history_list);
		assertEquals("大米", history.getAdapter().getItem(0));
	}

	@Test
	public void clearingHistoryEmptiesTheList() {
		// Stored history is a comma-terminated list; two entries here, so the screen starts with
		// rows to clear.
		Session.getInstance().setSearch("commSearch", "大米,啤酒,");
		CommunitySearchActivity a = launch(intent(CommunitySearchActivity.class, "searchFlag", "commSearch", "searchType", "1"));
		assertTrue(visibleText(a).contains("啤酒"));
		click(a.findViewById(R.id.clean_history_btn));
		pause(100);
		String text = visibleText(a);
		assertTrue(text, text.contains("暂无搜索记录"));
		assertFalse(text, text.contains("大米"));
		// Clearing must also empty the stored value, not only the list on screen.
		assertEquals("", Session.getInstance().getSearch("commSearch"));
	}

	@Test
	public void goodsListBySearchAndCategory() {
		// An empty traderId with a name searches by name only, so a goods item not matching the
		// name must be absent.
		CommunityListActivity a = launch(intent(CommunityListActivity.class, "goodsName", "大米", "traderId", ""));
		settle(a, "五常大米 5kg");
		assertFalse(visibleText(a).contains("农夫山泉"));

		CommunityListActivity cat = launch(intent(CommunityListActivity.class, "catId", "3001", "traderId", "T101"));
		settle(cat, "农夫山泉 550ml×12");
		assertFalse(visibleText(cat).contains("五常大米"));
	}

	@Test
	public void hotSaleList() {
		NelHotSaleActivity a = launch(intent(NelHotSaleActivity.class, "fromFlag", "hotBuy", "traderId", "T101"));
		settle(a, "热卖榜单");
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.hot_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// startsWith fixes only the first three places of the ranking and leaves any later rows
		// free.
		assertTrue(names(grid), names(grid).startsWith("农夫山泉 550ml×12;雪花啤酒 500ml×12;五常大米 5kg;"));
	}

	@Test
	public void themePromotionAndLimitBuy() {
		NelSubjectPromActivity a = launch(intent(NelSubjectPromActivity.class, "promId", "9001"));
		settle(a, "饮用水");
		String text = visibleText(a);
		assertTrue(text, text.contains("限时抢购"));
		assertTrue(text, text.contains("米面"));

		CommunityLimitBuySmallPageActivity l = launch(intent(CommunityLimitBuySmallPageActivity.class, "promId", "9001"));
		settle(l, "五常大米 5kg");
		assertTrue(visibleText(l).contains("￥39.9"));
	}

	@Test
	public void nearbyStoresTraderListAndInfo() {
		NelWellAroundStoreActivity a = launch(NelWellAroundStoreActivity.class);
		settle(a, "海鲜直供");
		assertTrue(visibleText(a).contains("易生活自营"));

		TraderListPageActivity list = launch(TraderListPageActivity.class);
		settle(list, "海鲜直供");
		ListView traders = (ListView) list.findViewById(R.id.trader_list_view);
		// Position 1 picks the second trader; the click only records an intent, which is then
		// launched by hand to check the detail page.
		traders.performItemClick(null, 1, 1);
		TraderInfoDescActivity info = launch(shadowOf(list).getNextStartedActivity());
		settle(info, "海鲜直供");
	}

	@Test
	public void addToCartFromLimitBuy() {
		CommunityLimitBuySmallPageActivity a = launch(intent(CommunityLimitBuySmallPageActivity.class, "promId", "9001"));
		settle(a, "五常大米 5kg");
		click(a.findViewById(R.id.small_prom_list_item_cart_image));
		// The cart string is written asynchronously, so the test waits for the item before
		// comparing the whole value.
		waitFor(() -> Session.getInstance().getMallCat("mallCat").contains("100101=1"));
		// Trader name, "@", goods id "=" count, "#", then a trailing comma; the cart was reset to
		// "" in set-up, so this entry is the only content.
		assertEquals("易生活自营@100101=1#,", Session.getInstance().getMallCat("mallCat"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mallHomePage() {
		// The mall page reads the selected community's id, name and address from Session, and the
		// name has to appear on screen.
		Session.getInstance().setPersistUserData("commId", "C2102001");
		Session.getInstance().setPersistUserData("commName", "星海湾小区");
		Session.getInstance().setPersistUserData("commAdd", "沙河口区中山路572号");
		CommunityMallPageActivity a = launch(CommunityMallPageActivity.class);
		settle(a, "五常大米 5kg");
		assertTrue(visibleText(a).contains("星海湾小区"));
	}

	/**
	 * The mall page of a point lists the traders delivering there; each category tile
	 * opens a goods list with goods, and the group-buy ad opens the group-buy products.
	 */
	@Test
	public void tilesAndGroupBuyAdOpenWithGoods() {
		// A second point and community, so the trader list holds exactly one trader here.
		Session.getInstance().setPersistUserData("pointId", "P210202");
		Session.getInstance().setPersistUserData("commId", "C2102002");
		Session.getInstance().setPersistUserData("commName", "联合路小区");
		Session.getInstance().setPersistUserData("commAdd", "沙河口区联合路16号");
		CommunityMallPageActivity a = launch(CommunityMallPageActivity.class);
		settle(a, "五常大米 5kg");
		ListView traders = (ListView) a.findViewById(R.id.community_home_list);
		assertEquals(1, traders.getAdapter().getCount());
		assertTrue(visibleText(a).contains("易生活自营"));
		int[] tiles = { R.id.group_drinks_rLayout, R.id.group_snacks_rLayout, R.id.group_grainoil_rLayout,
				R.id.group_beautycare_rLayout, R.id.group_papermother_rLayout, R.id.group_importedfood_rLayout,
				R.id.group_storecleaning_rLayout, R.id.group_more_rLayout };
		// Parallel to tiles: tile i must open a list showing goods[i], for example the drinks tile
		// at index 0 must show the bottled-water goods.
		String[] goods = { "农夫山泉", "奥利奥", "五常大米", "海飞丝", "维达抽纸", "德亚全脂牛奶", "金龙鱼", "雪花啤酒" };
		for (int i = 0; i < tiles.length; i++) {
			click(a.findViewById(tiles[i]));
			// Each click records a started intent that is launched and checked before the next
			// tile is clicked.
			settle(launch(shadowOf(a).getNextStartedActivity()), goods[i]);
		}
		AdapterView<?> ads = (AdapterView<?>) a.findViewById(R.id.community_home_adView);
		waitFor(() -> ads.getAdapter() != null);
		int p = 0;
		// Scans ads from the first position until the title matches; the loop relies on that title
		// being among the ads.
		while (!"团购精选".equals(((AdInfo) ads.getItemAtPosition(p)).getAd_title())) {
			p++;
		}
		ads.performItemClick(null, p, p);
		Intent groupBuy = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), groupBuy.getComponent().getClassName());
		settle(launch(groupBuy), "海鲜自助晚餐双人套餐");
	}

	@Test
	public void areaPicker() {
		DoubleListDialogActivity a = launch(DoubleListDialogActivity.class);
		settle(a, "沙河口区");
		assertTrue(visibleText(a).contains("中山区"));
		ListView areas = (ListView) a.findViewById(R.id.double_list_dialog_area);
		// Position 2 is the third area; its business circles fill the second list, which must hold
		// two entries.
		areas.performItemClick(null, 2, 0);
		ListView circles = (ListView) a.findViewById(R.id.double_list_dialog_busi);
		assertEquals("沙河口区", areas.getItemAtPosition(2));
		assertEquals(2, circles.getAdapter().getCount());
		// duplicates are dropped through a HashSet, so the circles come in set order
		assertEquals(new HashSet<Object>(Arrays.asList("西安路", "星海广场")),
				new HashSet<Object>(Arrays.asList(circles.getItemAtPosition(0), circles.getItemAtPosition(1))));

		// The start data fill the category and theme pickers; each returns the one picked.
		launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// The launcher intent starts the app's start-up screen, whose loaded data fill the
		// category and theme maps the pickers read; the test waits until theme map "2" exists.
		waitFor(() -> Session.getInstance().getThemeIdMap("2") != null);
		ListDiaLogActivity cats = launch(intent(ListDiaLogActivity.class).putExtra("type", 1));
		settle(cats, "景点门票");
		assertTrue(visibleText(cats).contains("美食特产"));
		((ListView) cats.findViewById(R.id.list_dialog_lv)).performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(cats).getResultCode());
		assertEquals("2", shadowOf(cats).getResultIntent().getStringExtra("msg"));
		ListDiaLogActivity themes = launch(intent(ListDiaLogActivity.class).putExtra("type", 2));
		settle(themes, "周末出游");
		ListView lv = (ListView) themes.findViewById(R.id.list_dialog_lv);
		assertEquals(2, lv.getCount());
		// The theme picker (type 2) must finish with result code 5 and the picked row's own theme
		// id, so the expected value is read from the adapter, not written out.
		lv.performItemClick(null, 0, 0);
		assertEquals(5, shadowOf(themes).getResultCode());
		assertEquals(((ThemeInfo) lv.getItemAtPosition(0)).getThemeId(), shadowOf(themes).getResultIntent().getStringExtra("msg"));
	}

	@Test
	public void adWebPage() {
		Session.getInstance().setPersistUserData("commId", "C2102001");
		CommunityMallPageActivity mall = launch(CommunityMallPageActivity.class);
		GuideGallery ads = (GuideGallery) mall.findViewById(R.id.community_home_adView);
		waitFor(() -> ads.getAdapter() != null);
		// Unlike the tiles test, the scan starts at the gallery's selected position and moves
		// forward.
		int p = ads.getSelectedItemPosition();
		while (!"新用户专享".equals(((AdInfo) ads.getItemAtPosition(p)).getAd_title())) {
			p++;
		}
		ads.performItemClick(ads.getSelectedView(), p, p);
		// next launches whatever the mall page started, expected to be the ad's web page loading
		// that ad's address.
		ADWebViewActivity a = next(mall);
		assertTrue(visibleText(a).contains("新用户专享"));
		assertEquals("http://127.0.0.1/ad/801.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** A fling on the mall's ad gallery starts a timer whose thread ends once it has run. */
	@Test
	public void adGalleryFlingLeavesNoTimerThread() throws Exception {
		Session.getInstance().setPersistUserData("commId", "C2102001");
		CommunityMallPageActivity mall = launch(CommunityMallPageActivity.class);
		GuideGallery ads = (GuideGallery) mall.findViewById(R.id.community_home_adView);
		waitFor(() -> ads.getAdapter() != null);
		// Threads alive before the fling are remembered so only threads it created are kept below.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		// A press at x 300 released at x 50 with x velocity -3000 is a leftward horizontal fling.
		ads.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 50, 0), -3000, 0);
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		// Keeps only new threads whose names start with "Timer-", the default naming of
		// java.util.Timer threads; at least one must exist.
		timers.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
		assertFalse(timers.isEmpty());
		for (Thread t : timers) {
			// Each timer thread gets up to ten seconds to finish and must then no longer be alive.
			t.join(10000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void oldHomePageShowsFeedAndNewRowsAfterReload() {
		loggedIn("13800000008");
		HomePageActivity a = launch(HomePageActivity.class);
		settle(a, "五常大米 5kg");
		click(a.findViewById(R.id.nel_title_target_ll));
		// Tapping the title opens an address popup; its add entry is tapped and the intent it
		// starts is captured.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.nel_address_layout_add_ll));
		Intent add = shadowOf(a).getNextStartedActivity();
		// The first promotion's first goods item is repointed to another goods id before the page
		// reloads, so the reloaded feed must show that goods and not the rice.
		JSONObject promoGoods = service.state().seed("start").getJSONArray("promos").getJSONObject(0).getJSONArray("goods").getJSONObject(0);
		promoGoods.put("goodsId", "100201");
		try {
			// Returning RESULT_CANCELED from the add-address screen is enough to make the home
			// page fetch its feed again.
			shadowOf(a).receiveResult(add, Activity.RESULT_CANCELED, null);
			settle(a, "金龙鱼调和油 5L");
			assertFalse(visibleText(a).contains("五常大米 5kg"));
		} finally {
			// Restoring the id in finally keeps the shared seed intact for later tests even if an
			// assert fails.
			promoGoods.put("goodsId", "100101");
		}
	}

	@Test
	public void soldOutAndUndeliverableGoodsStayOutOfTheCart() {
		CommunityLimitBuySmallPageActivity a = launch(intent(CommunityLimitBuySmallPageActivity.class, "promId", "9001"));
		settle(a, "五常大米 5kg");
		// Stock is set to zero after the page is drawn, so the cart button is still shown and the
		// stock check happens on the tap.
		service.state().seed("start").getJSONArray("goods").getJSONObject(0).put("goodsNum", "0");
		try {
			click(a.findViewById(R.id.small_prom_list_item_cart_image));
			waitFor(() -> "该商品已售罄".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			service.state().seed("start").getJSONArray("goods").getJSONObject(0).put("goodsNum", "120");
		}
		// A point id that the goods is not delivered to makes the second tap fail the delivery
		// check, leaving the cart at its reset value "".
		Session.getInstance().setPersistUserData("pointId", "P210299");
		click(a.findViewById(R.id.small_prom_list_item_cart_image));
		waitFor(() -> "该商品暂不能配送到您选择的小区！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Session.getInstance().getMallCat("mallCat"));
	}

	@Test
	public void soldOutLimitBuyGoodsShowNoCart() {
		JSONObject rice = service.state().seed("start").getJSONArray("goods").getJSONObject(0);
		// Stock is zeroed before launch, so the page is drawn sold out: badge shown and cart
		// button gone.
		rice.put("goodsNum", "0");
		try {
			CommunityLimitBuySmallPageActivity a = launch(intent(CommunityLimitBuySmallPageActivity.class, "promId", "9001"));
			settle(a, "五常大米 5kg");
			assertEquals(View.VISIBLE, a.findViewById(R.id.nel_saleout_iv).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.small_prom_list_item_cart_image).getVisibility());
		} finally {
			rice.put("goodsNum", "120");
		}
	}

	@Test
	public void goodsListPagingEndsOnAShortPage() {
		CommunityListActivity a = launch(intent(CommunityListActivity.class, "traderId", "T101"));
		settle(a, "五常大米 5kg");
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) a.findViewById(R.id.big_image_scroll);
		// After the first load the pull-to-refresh mode must be DISABLED, the test's sign that
		// paging stopped on a page shorter than a full one.
		assertEquals(PullToRefreshBase.Mode.DISABLED, scroll.getMode());
	}
}
