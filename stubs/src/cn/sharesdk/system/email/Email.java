/*
 * Stand-in for the ShareSDK platform class Email: the app only reads its NAME, the platform name
 * it passes to OnekeyShare (setPlatform / addHiddenPlatform).
 */
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";
}
