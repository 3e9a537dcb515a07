/*
 * Shows a web page whose URL and optional title come from the launching Intent, with "支付" as the
 * default title. Loading is handed off to WebViewUtils. The back key steps back through the page
 * history before closing the activity.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.garteno.kangou.R;
import com.garteno.kangou.utils.WebViewUtils;

/**
 * 网页activity
 * 
 */
public class KG_Web_page extends _BaseActivity {
	private WebView web_webView;
	private Intent fromIntent;

	@Override
	protected void initView() {
		getTitleTextView().setText("支付");
		inflateLaout(R.layout.web_activity);
		activityTaskManager.putActivity(KG_Web_page.class.getSimpleName(), this);// 加入队列
		findView();
	}

	private void findView() {
		web_webView = (WebView) findViewById(R.id.web_webView);
		fromIntent = getIntent();
		String title = fromIntent.getStringExtra("title");
		// A missing or empty title extra keeps the default title set in initView.
		if (!TextUtils.isEmpty(title))
			getTitleTextView().setText(title);
		String url = fromIntent.getStringExtra("url");
		WebViewUtils.LoadUrlForWebView(web_webView, url, mActivity);
	}

	/**
	 * 获取到返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true in both back cases so the key is consumed. Only other keys reach the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_webView.canGoBack()) {
			web_webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}
}
