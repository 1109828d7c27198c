/*
 * Tests app start-up: the launch intent, splash, guide, the home feed's trader tabs and rows, the
 * address popup, the cart badge, version prompts, location fallback and double-back exit.
 * startToHome drives the splash and guide to NelMainActivity, and loadedPager waits until the
 * feed's first page has shown its rows; most tests call these two in that order before acting.
 * Tests seed users and addresses on the service state or edit the shared start seed, and several
 * put edited seed values back in a finally block. The screen qualifier makes the first feed rows
 * fit on screen, so lookups by id find them.
 */
package com.wellaza.android.easylife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.stub.service.State;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start, home feed, address popup, bottom nav and cart badge, upgrade prompt, exit. On a
 * common phone's screen, so that the feed's first rows are on it.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest extends AppTestBase {

	/** The intent the launcher starts the app with. */
	private static Intent launcher() {
		// Asks the package manager for the app's launch intent, the same one the launcher sends,
		// so the test reaches whichever activity the manifest marks as the entry point.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	private NelMainActivity startToHome() {
		final Activity start = launch(launcher());
		assertTrue(start instanceof StartActivity);
		// first run: the guide shows once the start requests are done; its button goes home
		final View guide = start.findViewById(R.id.guide_views);
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
		// Waits a further second before tapping the third guide page's button.
		pause(1000);
		start.findViewById(R.id.guide_third_image_btn).performClick();
		return next(start);
	}

	private static ViewPager loadedPager(NelMainActivity home) {
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The feed counts as loaded only once the pager has pages and the first page shows the
		// "常去购买" section text.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
				&& visibleText(home).contains("常去购买"));
		pause(1000);
		return pager;
	}

	private static JSONObject address(String id, String isDefault, String pointId, String commName) {
		// Builds one address row as the service stores it. For example, address("1", "1",
		// "P210201", "星海湾小区") gives commId "CP210201" and recAddr "星海湾小区1号楼", with city code 2102.
		JSONObject a = new JSONObject();
		a.put("addrId", id);
		a.put("ifDefault", isDefault);
		a.put("pointId", pointId);
		a.put("commId", "C" + pointId);
		a.put("commName", commName);
		a.put("recName", "张三");
		a.put("recPhone", "13800000001");
		a.put("recAddr", commName + "1号楼");
		a.put("cityCode", "2102");
		a.put("cityName", "大连");
		return a;
	}

	@Test
	public void startReachesHomeWithTraderTabsAndFeed() {
		NelMainActivity home = startToHome();
		ViewPager pager = loadedPager(home);
		// The start seed has two traders, each shown as a pager tab.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("易生活自营", pager.getAdapter().getPageTitle(0));
		assertTrue(visibleText(home).contains("五常大米 5kg"));
		// With no location given, the session city code comes out as 2102.
		assertEquals("2102", Session.getInstance().getCityCode());
	}

	@Test
	public void pullingHomeDownReloadsFeed() {
		final NelMainActivity home = startToHome();
		ViewPager pager = loadedPager(home);
		// Edits the shared start seed in place; the finally block puts the name back so it does
		// not leak into other tests.
		JSONObject rice = service.state().seed("start").getJSONArray("goods").getJSONObject(0);
		rice.put("goodsName", "五常大米 5kg（新米）");
		try {
			final View refresh = pager.getChildAt(0).findViewById(R.id.home_swipe_refresh);
			long t = android.os.SystemClock.uptimeMillis();
			float x = refresh.getWidth() / 2f;
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
			for (int k = 1; k <= 8; k++) {
				// Drags down in 8 steps of 60 px, from y 50 to 530 over 160 ms, far enough to
				// trigger the swipe refresh.
				refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, 50 + 60 * k, 0));
			}
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 530, 0));
			waitFor(() -> visibleText(home).contains("五常大米 5kg（新米）"));
			// A translation of 0 means the refresh indicator has gone back, so the pull has fully
			// ended.
			waitFor(() -> home.findViewById(R.id.recyclerview_home).getTranslationY() == 0);
		} finally {
			rice.put("goodsName", "五常大米 5kg");
		}
	}

	/** The feed's nearby-stores tile opens the stores; a category row's 更多 opens its goods in the store. */
	@Test
	public void homeFeedOpensNearbyStoresAndCategoryMore() {
		loggedIn("13800000003").list("address").add(address("1", "1", "P210201", "星海湾小区"));
		final NelMainActivity home = startToHome();
		ViewPager pager = loadedPager(home);
		// The logged-in user's default address has to set the session point before the store tiles
		// are used.
		waitFor(() -> "P210201".equals(Session.getInstance().getPointId()));
		RecyclerView feed = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerview_home);
		// Scrolls the feed so the row holding the sub-theme tiles is laid out and findViewById can
		// reach it.
		feed.scrollToPosition(5);
		pause(500);
		AdapterView<?> tiles = (AdapterView<?>) feed.findViewById(R.id.sub_theme_item);
		tiles.performItemClick(tiles.getChildAt(1), 1, 1);
		final Activity stores = next(home);
		assertTrue(stores instanceof NelWellAroundStoreActivity);
		waitFor(() -> visibleText(stores).contains("海鲜直供"));

		// Row 7 is the first goods row, after the ads, nav, limit-buy title and goods, two module
		// rows and a line.
		feed.scrollToPosition(7); // ads, nav, limit-buy title and goods, modules, more modules, line, goods rows
		pause(500);
		View more = null;
		// Scans the laid-out rows for the category named "粮油副食"; its 更多 view is the one clicked.
		for (int i = 0; i < feed.getChildCount(); i++) {
			TextView name = (TextView) feed.getChildAt(i).findViewById(R.id.mall_store_list_item_categoryname);
			if (name != null && "粮油副食".equals(name.getText().toString())) {
				more = feed.getChildAt(i).findViewById(R.id.nel_catgoods_more_tv);
			}
		}
		more.performClick();
		final Activity store = next(home);
		assertTrue(store instanceof MallStoreActivity);
		waitFor(() -> visibleText(store).contains("金龙鱼调和油 5L"));
	}

	@Test
	public void addressPopupListsAndSetsDefault() {
		State.User user = loggedIn("13800000001");
		user.list("address").add(address("1", "1", "P210201", "星海湾小区"));
		user.list("address").add(address("2", "0", "P210202", "联合路小区"));
		final NelMainActivity home = startToHome();
		loadedPager(home);
		final TextView title = (TextView) home.findViewById(R.id.nel_title_target_tv);
		waitFor(() -> "星海湾小区".equals(title.getText().toString()));
		home.findViewById(R.id.nel_title_target_ll).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.nel_address_list_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Clicks the second address using a view from the adapter, which is enough for the click
		// listener.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitFor(() -> "联合路小区".equals(title.getText().toString()));
		assertEquals("P210202", Session.getInstance().getPointId());
		// Choosing the address sets it as the default on the service, flagging stored address 1
		// with ifDefault "1".
		assertEquals("1", user.list("address").get(1).getString("ifDefault"));
	}

	@Test
	public void addToCartFromHomeRaisesBadgeAndNavOpensCart() {
		State.User user = loggedIn("13800000002");
		user.list("address").add(address("1", "1", "P210201", "星海湾小区"));
		final NelMainActivity home = startToHome();
		loadedPager(home);
		waitFor(() -> "P210201".equals(Session.getInstance().getPointId()));
		final TextView badge = (TextView) home.findViewById(R.id.nel_main_cart_num_tv);
		assertEquals("0", badge.getText().toString());
		// findViewById returns the first matching add-to-cart button in the tree, the one on the
		// first goods card shown.
		home.findViewById(R.id.prom_grid_item_cat_image).performClick();
		waitFor(() -> "1".equals(badge.getText().toString()));
		// The cart is kept in the session as a string of goodsId=count entries; one tap adds a
		// count of 1.
		assertTrue(Session.getInstance().getMallCat("mallCat").contains("=1"));
		home.findViewById(R.id.nel_main_navbar_cart).performClick();
		assertEquals(CommunityCatActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goodsByCategoryRowAddsToCart() {
		// Sets a point directly in the session without logging in, so the feed shows goods that
		// can be added to the cart.
		Session.getInstance().setPersistUserData("pointId", "P210201");
		NelMainActivity home = startToHome();
		loadedPager(home);
		RecyclerView feed = (RecyclerView) home.findViewById(R.id.recyclerview_home);
		View row = null;
		// Scrolls one position at a time until the "粮油副食" row is laid out, since
		// findViewByPosition only sees rows on screen.
		for (int i = 0; row == null; i++) {
			feed.scrollToPosition(i);
			pause(100);
			View v = feed.getLayoutManager().findViewByPosition(i);
			TextView cat = (TextView) v.findViewById(R.id.mall_store_list_item_categoryname);
			if (cat != null && "粮油副食".equals(cat.getText().toString())) {
				row = v;
			}
		}
		AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.big_theme_grid_view);
		int k = 0;
		// Finds the adapter position of goods 100201; getChildAt(k) then takes the same index in
		// the grid's views.
		while (!"100201".equals(((CommunityGoodsInfo) grid.getItemAtPosition(k)).getGoodsId())) {
			k++;
		}
		grid.getChildAt(k).findViewById(R.id.prom_grid_item_cat_image).performClick();
		waitFor(() -> Session.getInstance().getMallCat("mallCat").contains("100201=1"));
	}

	@Test
	public void newerVersionOnServiceOpensUpgradeScreen() {
		// A newer latest version on the service makes home show the upgrade dialog with its
		// number.
		service.state().seed("start").getJSONObject("version").put("latestVersionNo", "2.63");
		NelMainActivity home = startToHome();
		loadedPager(home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.find_new_version)).getText().toString().contains("2.63"));
		dialog.findViewById(R.id.update_version).performClick();
		Activity upgrade = next(home);
		assertTrue(upgrade instanceof VersionUpgradeActivity);
		assertTrue(visibleText(upgrade).contains("2.63"));
	}

	@Test
	public void versionBelowMinimumOpensOnlyUpgradeScreen() {
		JSONObject version = service.state().seed("start").getJSONObject("version");
		version.put("latestVersionNo", "2.63");
		// Raising the minimum to the latest version makes start-up go straight to the upgrade
		// screen.
		version.put("minVersionNo", "2.63");
		try {
			Activity start = launch(launcher());
			waitFor(() -> start.isFinishing());
			assertEquals(VersionUpgradeActivity.class.getName(),
					shadowOf(start).getNextStartedActivity().getComponent().getClassName());
			// Only the upgrade screen was started: there is no second intent, and the guide never
			// shows.
			assertEquals(null, shadowOf(start).getNextStartedActivity());
			assertEquals(View.GONE, start.findViewById(R.id.guide_views).getVisibility());
		} finally {
			// Resets the seed's version fields even when an assertion fails.
			version.put("latestVersionNo", "2.62");
			version.put("minVersionNo", "2.50");
		}
	}

	@Test
	public void leavingSplashAndComingBackStillReachesGuide() {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launcher()).setup();
		// Stopping and restarting the splash midway must not stop it from reaching the guide.
		start.pause().stop();
		start.restart().start().resume();
		final View guide = start.get().findViewById(R.id.guide_views);
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
	}

	/** A geocoder that finds the place but no city name in it. */
	@Implements(Geocoder.class)
	public static class NoLocalityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Returns one address whose locality is the empty string, standing in for a geocoder
			// result that has no city name.
			Address place = new Address(Locale.CHINA);
			place.setLocality("");
			return Collections.singletonList(place);
		}
	}

	@Test
	@Config(shadows = NoLocalityGeocoder.class)
	public void locationWithoutCityNameStartsInDefaultCity() {
		// Grants both location permissions and gives GPS a last known location, so start-up looks
		// up the city from these coordinates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(38.92);
		here.setLongitude(121.63);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		startToHome();
		// A place with no city name leaves the session at city code 2102.
		assertEquals("2102", Session.getInstance().getCityCode());
	}

	@Test
	public void doubleBackAsksStartScreenToExit() {
		NelMainActivity home = startToHome();
		loadedPager(home);
		home.onBackPressed();
		// The first back press starts nothing; only a second press leads to the exit path.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		home.onBackPressed();
		Intent exit = shadowOf(home).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), exit.getComponent().getClassName());
		// Exit is requested by restarting the start screen with flag=outApp in the intent's data
		// URI, and home finishes.
		assertEquals("outApp", exit.getData().getQueryParameter("flag"));
		assertTrue(home.isFinishing());
	}
}
