/*
 * Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeDemo, the callback every share screen
 * passes to setShareContentCustomizeCallback. It makes no per-platform change: the values are
 * shared as the screen set them.
 */
package cn.sharesdk.onekeyshare;

import java.util.Map;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(String platform, Map<String, Object> paramsToShare) {
	}
}
