/* Stand-in for ShareSDK (not served by any registry here): a plain replacement with only the members Kangou calls. No account can be signed in here. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
