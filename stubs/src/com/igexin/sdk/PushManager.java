/*
 * Stand-in for the Getui push SDK's PushManager: StartActivity calls
 * getInstance().initialize(Context). There is no push service here; initialize only keeps the
 * application context and logs, so no client id or push message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static PushManager instance;

	private Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
		Log.d("PushManager", "initialize: no push service in this build");
	}
}
