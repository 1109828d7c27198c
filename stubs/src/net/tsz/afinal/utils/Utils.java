/*
 * Stand-in for the afinal library's utils.Utils: FinalBitMapHelper calls
 * getDiskCacheDir(context, name) for the image cache directory: the app's cache directory plus
 * that name.
 */
package net.tsz.afinal.utils;

import java.io.File;

import android.content.Context;

public class Utils {

	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}
}
