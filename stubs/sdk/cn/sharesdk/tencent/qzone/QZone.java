/* Stand-in for ShareSDK (not served by any registry here): a plain replacement with only the members Kangou calls. No account can be signed in here. */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
