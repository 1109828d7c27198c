/*
 * Stand-in for ShareSDK OnekeyShare's content-customize callback type, the one
 * OnekeyShare.setShareContentCustomizeCallback takes: called by show() with the platform (null
 * when none was set) and the values about to be shared, which it may change.
 */
package cn.sharesdk.onekeyshare;

import java.util.Map;

public interface ShareContentCustomizeCallback {

	void onShare(String platform, Map<String, Object> paramsToShare);
}
