/*
 * Stand-in for ShareSDK's OnekeyShare: keeps every value the share screens set, and show(Context)
 * shows a plain AlertDialog listing what it would share (title, text, url, imageUrl) and the
 * platform when one was set. There are no share platforms here, so nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Keeps each setter's value, but show() reads only the platform, the callback and four of the text
 * values. The notification, silent, SSO, hidden-platform, titleUrl, site, siteUrl and imagePath
 * settings change nothing here, though ShareSDK's OnekeyShare uses them when sharing.
 */
public class OnekeyShare {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private final List<String> hiddenPlatforms = new ArrayList<String>();
	private int notificationIcon;
	private String notificationTitle;
	private boolean silent;
	private String platform;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Map<String, Object> toShare = new LinkedHashMap<String, Object>(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, toShare);
		}
		StringBuilder sb = new StringBuilder();
		if (platform != null) {
			sb.append("platform: ").append(platform).append('\n');
		}
		for (String key : new String[] { "title", "text", "url", "imageUrl" }) {
			if (toShare.get(key) != null) {
				sb.append(key).append(": ").append(toShare.get(key)).append('\n');
			}
		}
		new AlertDialog.Builder(context)
				.setTitle("Share")
				.setMessage(sb.toString().trim())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
