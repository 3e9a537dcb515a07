/* Stand-in for ShareSDK (not served by any registry here): a plain replacement with only the members Kangou calls. No account can be signed in here. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
