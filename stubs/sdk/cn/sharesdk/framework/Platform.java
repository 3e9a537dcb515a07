/* Stand-in for ShareSDK (not served by any registry here): a plain replacement with only the members Kangou calls. No account can be signed in here. */
package cn.sharesdk.framework;

/**
 * A share platform. Signing in needs the vendor's service, which is not here: authorize() and share()
 * answer onError through the listener, as the service does when no account can be signed in.
 */
public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;
	private boolean valid;

	Platform(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		if (listener != null) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no " + name + " account can be signed in"));
		}
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not authorised"));
		}
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String titleUrl;
		private String site;
		private String siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
