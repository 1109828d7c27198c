/*
 * Stand-in for the ShareSDK platform class QZone: the app only reads its NAME, the platform name
 * it passes to OnekeyShare (setPlatform / addHiddenPlatform).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
