/*
 * Stand-in for the ShareSDK framework's utils.R: BaseActivity calls getCachePath(context, null)
 * and appends a file name, so the answer is a directory path ending in "/": the app's cache
 * directory, or its subdirectory named category when one is given. The directory is created.
 */
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {

	public static String getCachePath(Context context, String category) {
		File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
