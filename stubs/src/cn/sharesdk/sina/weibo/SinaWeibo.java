/*
 * Stand-in for the ShareSDK platform class SinaWeibo: the app only reads its NAME, the platform name
 * it passes to OnekeyShare (setPlatform / addHiddenPlatform).
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
