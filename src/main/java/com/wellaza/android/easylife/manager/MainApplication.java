/*
 * Application subclass whose onCreate runs once per process before any component. It stores itself
 * for getInstance, builds the lock pattern helper, loads Session from the default shared
 * preferences, then loads the static dictionary, the bitmap helper and Security, and onTerminate
 * shuts Security down. The static order and amount fields hold string values shared across
 * screens, with "0000" defaults.
 */
package com.wellaza.android.easylife.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.frontia.FrontiaApplication;
import com.wellaza.android.easylife.common.DataDictionary;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.gesturepwd.LockPatternUtils;
import com.wellaza.android.framework.utils.MyLogger;
import com.easylife.android.Security;

public class MainApplication extends FrontiaApplication {
	public static String orderID = "";
	public static String orderType = "0000";

	public static String mzkAmount = "0000";
	public static String mzkOrderAmount = "0000";

	private static MainApplication instance = null;

	private LockPatternUtils mLockPatternUtils;
	private SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set first, so any call to getInstance made during the rest of onCreate already returns
		// this object.
		instance = this;

		mLockPatternUtils = new LockPatternUtils(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Must come before any Session read or save, because Session keeps its preferences null
		// until initialize runs.
		Session.getInstance().initialize(prefs);

		// A dictionary load failure is logged and swallowed, so startup continues without that
		// data.
		try {
			DataDictionary.initialize(this.getResources());
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.logE("com.wellaza.android.easylife", "静态数据加载失败");
		}

		FinalBitMapHelper.getInstance(this);

		Security.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// 清理工作
		Security.destroy();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}
}
