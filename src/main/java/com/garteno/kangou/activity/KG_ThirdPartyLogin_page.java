/*
 * Runs a third-party web login inside a WebView with JavaScript turned on and takes the resulting
 * auth cookie for the app. It starts at a fixed login URL and keeps every link inside the view.
 * After each page finishes loading, it reads that page's cookies, pulls out the value named by
 * AUTH, and stores it URL-decoded on MyApplication. Cookie syncing starts in onResume and stops in
 * onPause.
 */
package com.garteno.kangou.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garteno.kangou.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class KG_ThirdPartyLogin_page extends _BaseActivity {

	private final String URL = "http://wap.portal.example/logging.shtml?action=login";
	private final String AUTH = "mTjx_2132_auth";
	private WebView web_webView;
	private CookieManager mCookieManager;// cookie管理器

	@Override
	protected void initView() {
		inflateLaout(R.layout.web_activity);
		activityTaskManager.putActivity(
				KG_ThirdPartyLogin_page.class.getSimpleName(), this);

		web_webView = (WebView) findViewById(R.id.web_webView);
		CookieSyncManager.createInstance(mActivity);
		mCookieManager = CookieManager.getInstance();

		WebSettings webSettings = web_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web_webView.setWebViewClient(new LoginWebClient());
		web_webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				mActivity.setProgress(newProgress * 1000);
			}
		});
		web_webView.loadUrl(URL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView history first and closes the page only when there is no
		// history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (web_webView.canGoBack()) {
				web_webView.goBack(); // 后退

			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returns true so the back key is not handled a second time by the superclass.
		return true;
	}

	private class LoginWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same view, so the login flow and its cookies stay inside
			// this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String cookie = mCookieManager.getCookie(url);
			Log.i("url", url);
			if (cookie != null) {
				// For example, with "a=1; mTjx_2132_auth=xyz; b=2" the substring starts at the
				// auth name, the end is the next ';', and skipping AUTH.length()+1 characters (the
				// name plus '=') leaves "xyz".
				int index_start = cookie.indexOf(AUTH);
				if (index_start >= 0) {
					String subCookie = cookie.substring(index_start);
					int index_end = subCookie.indexOf(";");
					// 认证cookie位于末尾时没有分号
					if (index_end < 0) {
						index_end = subCookie.length();
					}
					String authCookie = subCookie.substring(AUTH.length() + 1,
							index_end);
					((MyApplication) mActivity.getApplication())
							.setUser_auth(authCookie);
					// The raw value is stored first and then replaced by the decoded one, so the
					// raw value stays stored if decoding throws.
					try {
						String decodeCookie = URLDecoder.decode(authCookie,
								"utf-8");
						((MyApplication) mActivity.getApplication())
								.setUser_auth(decodeCookie);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("authCookie", "null");
				}
			} else {
				Log.i("cookie", "null");
			}
			
			// Runs after every finished page, whether or not an auth cookie was found.
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(mActivity, description, Toast.LENGTH_SHORT).show();
		}
	}

	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	};

	protected void onPause() {
		super.onPause();
		/** 停止同步 cookie */
		CookieSyncManager.getInstance().stopSync();
	};

}
