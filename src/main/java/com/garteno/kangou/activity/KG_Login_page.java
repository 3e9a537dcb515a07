/*
 * Signs the user in through a web login page in a WebView and then confirms the session with the
 * app's login API. After each navigation, the WebView's cookies are checked for the AUTH cookie.
 * Its value is stored on MyApplication and passed to Kg_appslogin, whose code 9 reply builds the
 * User. Depending on the mark extra, the page then either returns result 300 to its caller or
 * opens the tab screen. If an auth value is already stored, the web page is skipped. A failed
 * reply clears the stored state and reloads the login page.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.garteno.kangou.model.User;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.KG_simple_setting;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * 登陆页面
 */
public class KG_Login_page extends _BaseActivity {

    private WebView web_webView;

    private KG_simple_setting setting;
    private MyApplication myapp;
    /**
     * Profile values copied from the login reply into the User.
     */
    private String usenamestr;
    private String email;
    private String password;
    private String mobile;
    private String credits;
    private String cardnum;
    private String avatar;
    private String uid;
    private CookieManager mCookieManager;
    /**
     * Caller tag, read from the intent, that decides where to go after a successful login.
     */
    private String mark;
    /**
     * Set to this in findview.
     */
    private Activity mActivity;

    @Override
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
        // Handles code 9 replies from the login request.
        if (msg.what == 9) {
            if (msg.arg1 == SUCCESS) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (null != list && list.size() != 0) {
                    showToast("登录成功");
                    // The string fields are cast directly. paypass must be present as a Boolean,
                    // because unboxing a missing value throws.
                    uid = (String) list.get(0).get("uid");
                    usenamestr = (String) list.get(0).get("username");
                    email = (String) list.get(0).get("email");
                    mobile = (String) list.get(0).get("mobile");
                    credits = (String) list.get(0).get("credits");
                    cardnum = (String) list.get(0).get("cardnum");
                    avatar = (String) list.get(0).get("avatar");
                    boolean paypass = (Boolean) list.get(0).get("paypass");

                    User user = new User(uid, usenamestr, password, email, mobile, credits, cardnum, paypass, avatar);
                    myapp.setUser(user);

                    // For these four marks, the page returns result 300 with the mark and
                    // finishes. Otherwise it opens the tab screen with isselect true and this page
                    // stays open.
                    if ("mdetail".equals(mark) || "suggess".equals(mark) || "choose_seat".equals(mark) || "cinema_detail".equals(mark)) {

                        Intent data = new Intent();
                        data.putExtra("mark", mark);
                        setResult(300, data);
                        finish();
                    } else {
                        Intent i = new Intent(mActivity, KG_TabActivity.class);
                        i.putExtra("isselect", true);
                        startActivity(i);
                    }


                }
            } else {
                // On failure, the stored auth and user are cleared and every cookie is removed and
                // synced. The login page is then reloaded, so the next sign-in starts from a clean
                // state.
                myapp.setUser_auth(null);
                myapp.setUser(null);
                mCookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                web_webView.loadUrl("http://wap.cinema-app.example/logging.shtml?action=login&app=yes");
                showToast("登录失败 请重新登录");
            }
        }
    }


    @Override
    protected void initView() {
        inflateLaout(R.layout.web_login_activity);
        activityTaskManager.putActivity(KG_Login_page.class.getSimpleName(), this);
         mark = getIntent().getStringExtra("mark");
        findview();
        initdata();
    }


    private void findview() {
        mActivity = this;
        myapp = (MyApplication) getApplication();
        setting = new KG_simple_setting(mActivity);
        getTitleTextView().setText(getResouceText(R.string.login));
        web_webView = (WebView) findViewById(R.id.web_webView);
        DisplayMetrics dm = new DisplayMetrics();
        float den = getResources().getDisplayMetrics().density;

        // The sync manager must exist before getInstance is used here, in getAuth and in
        // onResume/onPause.
        CookieSyncManager.createInstance(mActivity);
        mCookieManager = CookieManager.getInstance();
        WebSettings webSettings = web_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        web_webView.setWebViewClient(new LoginWebClient());
        web_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                mActivity.setProgress(1000 * newProgress);
            }
        });

        // With an auth value already stored, the app logs in directly instead of loading the web
        // page.
        if (myapp.getUser_auth() == null) {
            web_webView.loadUrl("http://wap.cinema-app.example/logging.shtml?action=login&app=yes");
        } else {
            login(myapp.getUser_auth());
        }

    }


    private void initdata() {

    }

    /**
     * Every navigation is taken over. Returning true means the WebView never loads a URL by
     * itself.
     */
    private class LoginWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the AUTH cookie is now present, the page logs in instead of loading. The mobile
            // home URL is sent back to the login page, and any other URL is loaded in the same
            // view.
            if (getAuth(url)) {
                    login(myapp.getUser_auth());
            } else if ("http://wap.cinema-app.example/?mobile=1".equalsIgnoreCase(url)) {
                view.loadUrl("http://wap.cinema-app.example/logging.shtml?action=login&app=yes");
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are shown as a toast with the WebView's description.
            Toast.makeText(mActivity, description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reply arrives through mHandler and is handled in handlerSwitch as code 9.
     */
    public void login(String user_auth) {
        KG_netTash_api.Kg_appslogin(user_auth, mActivity, mHandler, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监听手机返回键
                // Back steps through the web history first and closes the page only when no
                // history remains.
                if (web_webView.canGoBack()) {
                    web_webView.goBack();
                } else {
                    mActivity.finish();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Name of the cookie that getAuth looks for in the cookie string.
     */
    private final String AUTH = "mTjx_2132_auth";

    /**
     * Finds the AUTH cookie's value in the cookie string for url. For example, with "a=1;
     * AUTH=xy%3D; b=2", the substring starts at AUTH. The value runs from just after "=" to the
     * next ";", which gives "xy%3D", and is stored as "xy=".
     */
    private boolean getAuth(String url) {

        boolean isSuccess = false;
        String cookie = mCookieManager.getCookie(url);

        if (null != cookie) {
            int index_start = cookie.indexOf(AUTH);
            if (index_start >= 0) {
                String subCookie = cookie.substring(index_start);
                int index_end = subCookie.indexOf(";");
                // the auth cookie may be the last one, without a trailing ';'
                if (index_end < 0) {
                    index_end = subCookie.length();
                }
                String authCookie = subCookie.substring(AUTH.length() + 1, index_end);
                // The raw value is stored first, so it is still kept if decoding throws. A
                // successful decode then replaces it.
                myapp.setUser_auth(authCookie);
                isSuccess = true;
                try {
                    String decodeCookie = URLDecoder.decode(authCookie, "utf-8");
                    myapp.setUser_auth(decodeCookie);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                Log.i("authCookie", "null");
            }

        } else {
            Log.i("cookie", "null");
        }
        // Cookies are synced whether or not the AUTH cookie was found.
        CookieSyncManager.getInstance().sync();
        return isSuccess;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookie syncing runs only while the page is in the foreground and is stopped in onPause.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }
}
