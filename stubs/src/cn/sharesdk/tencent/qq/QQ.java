/*
 * Stand-in for the ShareSDK platform class QQ: the app only reads its NAME, the platform name
 * it passes to OnekeyShare (setPlatform / addHiddenPlatform).
 */
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
