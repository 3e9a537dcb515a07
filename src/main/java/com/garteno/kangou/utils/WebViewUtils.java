/*
 * Loads a page into a given WebView with JavaScript on, keeping every followed link inside that
 * same view and reporting load progress to the activity.
 */
package com.garteno.kangou.utils;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

	/** 在本WebView里打开支付页面 */
	public static void LoadUrlForWebView(WebView webView, String url, final Activity activity) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs 0 to 10000, so a WebView progress of 50 becomes 5000.
				activity.setProgress(100 * newProgress);
			}
		});
		webView.loadUrl(url);
	}
}
