/*
 * Stand-in for the ShareSDK platform class ShortMessage: the app only reads its NAME, the platform name
 * it passes to OnekeyShare (setPlatform / addHiddenPlatform).
 */
package cn.sharesdk.system.text;

public class ShortMessage {

	public static final String NAME = "ShortMessage";
}
