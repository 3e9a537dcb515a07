/*
 * Opens activities that no flow in the other tests starts, and only asserts that each one builds a
 * window. It also opens the user page, with the logged-in user as its extra. A second test
 * registers an account and logs in with it through the older login page.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertNotNull;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;

import org.junit.Test;

/** Pages that nothing reachable starts stay in the manifest and open with their layouts. */
public class PagesTest extends KangouTestBase {

    @Test
    public void unreachedPagesOpenWithTheirLayouts() throws Exception {
        Class<?>[] pages = { KG_Choose_pay_page.class, KG_E_tickets_purchase_page.class, KG_Cinema_tickets_purchase_page.class,
                KG_Coupon_rules_page.class, KG_Notice_page.class, KG_Movie_soon_detail_page.class, KG_discuss_home_page.class,
                CopyOfKG_Login_page.class, KG_ThirdPartyLogin_page.class, KG_Mine_forget_pwd_page2.class,
                Recharge_movie_card_notice.class, KG_Tariff_standard_page.class, WelcomeActivity____20140507.class };
        // Each class is cast for the generic open, and its simple name labels the assertion so a
        // failure shows which page it was.
        for (Class<?> page : pages) {
            @SuppressWarnings("unchecked")
            android.app.Activity a = open((Class<android.app.Activity>) page);
            assertNotNull(page.getSimpleName(), a.getWindow().getDecorView());
        }
        loggedIn("13400000001", "abc123");
        // The user page takes the logged-in user object as its user extra.
        android.content.Intent user = new android.content.Intent(app(), KG_Mine_user_page.class).putExtra("user", app().getUser_2());
        assertNotNull(open(KG_Mine_user_page.class, user).findViewById(R.id.mine_name));
    }

    @Test
    public void theOldLoginPageLogsInWithItsEncryptedAccount() {
        register("13400000002", "abc123");
        CopyOfKG_Login_page page = open(CopyOfKG_Login_page.class);
        ((android.widget.EditText) page.findViewById(R.id.login_name)).setText("13400000002");
        ((android.widget.EditText) page.findViewById(R.id.login_pwd)).setText("abc123");
        clickText(page, "登录");
        // Login finishes asynchronously, and the app's current user being set counts as success.
        waitFor(() -> app().getUser_2() != null);
        org.junit.Assert.assertEquals("13400000002", app().getUser_2().getMobile());
    }
}
