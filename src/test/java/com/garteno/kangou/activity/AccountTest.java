/*
 * Drives the account pages through Robolectric against the test server the base class starts, and
 * checks each flow by its toasts, the app's stored user and auth token, and the intents the pages
 * start. Registration reads its SMS code back from the server's record of sent codes. Sign-in is
 * simulated in two steps: the server's cookie goes into the WebView cookie store, then the
 * post-login navigation is replayed through the page's WebViewClient. Accounts for tests that
 * start registered or logged in come from base-class helpers, and each test uses a phone number of
 * its own.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register, passwords, profile, logout. */
public class AccountTest extends KangouTestBase {

    /** The page navigates after the sign-in form's POST; the WebView's cookie store then holds its cookie. */
    private void navigateAfterSignIn(KG_Login_page page, String cookie) {
        // The port is the running test server's, and the query marks the post-sign-in address that
        // the login page's client reacts to.
        String url = "http://127.0.0.1:" + port + "/logging.shtml?action=ok&app=yes";
        // A null cookie, as from a refused signIn, leaves the store untouched, so the page finds
        // no auth cookie.
        if (cookie != null) CookieManager.getInstance().setCookie(url, cookie);
        WebView web = page.findViewById(R.id.web_webView);
        // Robolectric does not load pages, so the test calls the client's override hook itself to
        // run the page's reaction to that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void aNewUserRegistersAndThenLogsIn() throws Exception {
        KG_Register_page register = open(KG_Register_page.class);
        type(register, R.id.register_phone, "13700000001");
        click(register, R.id.register_verify_get);
        // The button must be disabled right on the tap, before the code request's reply, so a
        // quick second tap cannot start another request.
        assertFalse("a second tap finds the button off at once", register.findViewById(R.id.register_verify_get).isClickable());
        waitForToast("验证码已发送到您的手机");
        type(register, R.id.register_name, "小明");
        // The server keeps the last code sent to each phone, which stands in for reading the SMS.
        type(register, R.id.register_verify, server.lastCode("13700000001"));
        type(register, R.id.register_pwd, "pass123");
        type(register, R.id.register_repwd, "pass123");
        click(register, R.id.register_register);
        waitForToast("注册成功");
        // Successful registration must start the login page; next returns the intent the page
        // started.
        Intent login = next(register);
        assertEquals(KG_Login_page.class.getName(), login.getComponent().getClassName());

        KG_Login_page page = open(KG_Login_page.class, login);
        navigateAfterSignIn(page, signIn("13700000001", "pass123"));
        waitForToast("登录成功");
        // The name typed at registration becomes the stored user's username once sign-in
        // completes.
        assertEquals("小明", app().getUser_2().getUsername());
        assertEquals(KG_TabActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordAndARefusedTokenLeaveTheUserLoggedOut() throws Exception {
        register("13700000002", "pass123");
        // signIn returns null when the server refuses the password, so this attempt yields no
        // cookie.
        assertNull(signIn("13700000002", "wrong123"));

        KG_Login_page page = open(KG_Login_page.class);
        // The server will not accept this cookie value as a token, so the page must show the
        // failure toast and keep both user and auth unset.
        navigateAfterSignIn(page, "mTjx_2132_auth=notatoken");
        waitForToast("登录失败 请重新登录");
        assertNull(app().getUser_auth());
        assertNull(app().getUser_2());
    }

    @Test
    public void aBadPhoneNumberIsRefusedBeforeAnyRequest() {
        KG_Register_page register = open(KG_Register_page.class);
        type(register, R.id.register_phone, "2370000");
        click(register, R.id.register_verify_get);
        // The toast is read right after the tap with no wait, so the phone check runs on the page
        // itself.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_name, "小明");
        type(register, R.id.register_verify, "123456");
        type(register, R.id.register_pwd, "pass123");
        type(register, R.id.register_repwd, "pass123");
        click(register, R.id.register_register);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, "13700000003");
        type(register, R.id.register_pwd, "123456");
        click(register, R.id.register_register);
        assertEquals("密码必须包含字母和数字且6位以上", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The server recorded no code for the bad number and no page was started, confirming the
        // checks stopped the flow.
        assertNull(server.lastCode("2370000"));
        assertNull(next(register));
    }

    @Test
    public void aLoginAskedForByAPageReturnsResult300WithItsMark() throws Exception {
        register("13700000004", "pass123");
        // The mark extra names the page that asked for the login; on success the login page
        // finishes with result code 300 and returns the same mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Login_page.class).putExtra("mark", "mdetail");
        KG_Login_page page = open(KG_Login_page.class, intent);
        navigateAfterSignIn(page, signIn("13700000004", "pass123"));
        waitFor(page::isFinishing);
        assertEquals(300, shadowOf(page).getResultCode());
        assertEquals("mdetail", shadowOf(page).getResultIntent().getStringExtra("mark"));
    }

    @Test
    public void aPasswordIsResetWithAnSmsCodeAndAnUnknownPhoneIsNotFound() throws Exception {
        register("13700000005", "pass123");
        KG_Mine_forget_pwd_page page = open(KG_Mine_forget_pwd_page.class);
        // 13700000006 was never registered, so the reset is refused as an unknown phone even with
        // a made-up code.
        type(page, R.id.forget_pwd_phone, "13700000006");
        type(page, R.id.forget_pwd_verify, "000000");
        type(page, R.id.forget_pwd_2_pwd, "newpw456");
        type(page, R.id.forget_pwd_2_pwd_re, "newpw456");
        click(page, R.id.forget_pwd2_btn);
        waitForToast("手机号不存在");

        type(page, R.id.forget_pwd_phone, "13700000005");
        click(page, R.id.forget_pwd_verify_send);
        // Sending the code is asynchronous, so the test waits until the server records one before
        // typing it.
        waitFor(() -> server.lastCode("13700000005") != null);
        type(page, R.id.forget_pwd_verify, server.lastCode("13700000005"));
        click(page, R.id.forget_pwd2_btn);
        waitForToast("密码修改成功，请记住新密码");
        // After the reset the old password must fail and the new one succeed.
        assertNull(signIn("13700000005", "pass123"));
        assertNotNull(signIn("13700000005", "newpw456"));
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneThenLogsOut() throws Exception {
        loggedIn("13700000007", "pass123");
        KG_Mine_edit_information_page edit = open(KG_Mine_edit_information_page.class);
        assertEquals("用户0007", text(edit, R.id.mine_edit_name));
        // The payment-password row stays hidden for this freshly set up account.
        assertEquals(View.GONE, edit.findViewById(R.id.mine_edit_pay_pwd_ll).getVisibility());
        click(edit, R.id.mine_edit_account_pwd_ll);
        KG_Mine_change_pwd_page page = open(KG_Mine_change_pwd_page.class, next(edit));
        type(page, R.id.change_pwd_old, "wrong999");
        type(page, R.id.change_pwd_new, "next789");
        type(page, R.id.change_pwd_new_re, "next789");
        click(page, R.id.change_pwd_btn);
        waitForToast("修改失败,请输入正确原始密码或稍后再试");
        // A refused change keeps the user logged in.
        assertNotNull(app().getUser_2());

        type(page, R.id.change_pwd_old, "pass123");
        click(page, R.id.change_pwd_btn);
        waitForToast("密码修改成功");
        // A successful change logs the user out by clearing both the user and the auth token, and
        // the new password then works.
        assertNull(app().getUser_2());
        assertNull(app().getUser_auth());
        assertNotNull(signIn("13700000007", "next789"));
    }

    @Test
    public void loggingOutShowsTheLoggedOutMinePage() throws Exception {
        loggedIn("13700000008", "pass123");
        KG_Mine_page mine = open(KG_Mine_page.class);
        assertEquals("13700000008", text(mine, R.id.mine_phone));
        click(mine, R.id.mine_logout);
        assertNull(app().getUser_2());
        // Logging out rebuilds the page with the logged-out layout, so the register entry exists
        // and the logout button is no longer found.
        assertNotNull(mine.findViewById(R.id.mine_unlogin_register));
        assertTrue(mine.findViewById(R.id.mine_logout) == null);
    }
}
