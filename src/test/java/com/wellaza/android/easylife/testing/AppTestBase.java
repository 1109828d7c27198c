package com.wellaza.android.easylife.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.stub.service.State;
import com.wellaza.stub.service.StubService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Runs the app under Robolectric against the stand-in service on this machine: the service starts per
 * test class on a free port, and the app's service URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubService service;

	@BeforeClass
	public static void startService() throws Exception {
		service = StubService.start(0);
		System.setProperty("easylife.service.url", service.baseUrl());
	}

	/**
	 * A new process starts without the last tap of an earlier test, on a phone with NFC whose model
	 * the app lists (res/values/nfc.xml all_phone_model).
	 */
	@Before
	public void freshProcessState() throws Exception {
		ShadowBuild.setModel("Nexus 5X");
		Field last = FastDoubleClickUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	/**
	 * A user the stand-in service knows, logged in as the app's login screen leaves it (the session's
	 * sid and token from the service).
	 */
	public static State.User loggedIn(String mobile) {
		State.User user = service.state().findByMobile(mobile);
		if (user == null) {
			user = service.state().createUser(mobile, "abc123");
		}
		State.Session s = service.state().login(user);
		Session.getInstance().login(user.name, mobile, user.uid, s.sid, s.token, "", user.sign, user.sex, "0", "");
		return user;
	}

	/** Lets the app's worker threads and the main looper run (advancing its clock) until cond holds. */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets time pass on the main looper, as between two taps of a person. */
	public static void pause(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts an activity the way Android does for the given intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Waits for the screen that from starts next, and starts it. */
	public static <T extends Activity> T next(final Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return launch(started[0]);
	}

	/** The visible text of a screen, one view a line. */
	public static String visibleText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
