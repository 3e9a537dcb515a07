/*
 * Checks the helpers the pages rely on, against a live KangouServer under Robolectric: where
 * HttpTools sends requests and which strings it returns on failure, the DES encoding, the
 * KG_simple_setting defaults, the user-info store and the city cache, and Utility's validators,
 * score split and date and size formatting.
 */
package com.garteno.kangou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garteno.kangou.net_util.KG_php_net_handler;
import com.garteno.kangou.sqlite_util.KG_db_handler;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.tools.HttpTools;
import com.garteno.kangou.utils.KG_simple_setting;
import com.garteno.kangou.utils.Utility;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the app rests on: the request URL and failure strings, DES, the settings' defaults, Utility's checks. */
public class RulesTest extends KangouTestBase {

    @Test
    public void requestsGoToTheSetAddressAndFailuresGiveTheMappedStrings() {
        assertEquals("http://127.0.0.1:" + port + "/gcity", HttpTools.getUrl("gcity"));
        // A known endpoint returns the server's JSON starting with result "0".
        assertTrue(post("gcity").startsWith("{\"result\":\"0\""));
        // An endpoint the server does not know gives the interface-error string instead of JSON.
        assertEquals("网络请求接口错误", post("nosuchendpoint"));
        // An empty port drops the ":port" part from the URL.
        KG_php_net_handler.wyh_set_port("");
        assertEquals("http://127.0.0.1/gcity", HttpTools.getUrl("gcity"));
        KG_php_net_handler.wyh_set_port(String.valueOf(port));
        // With the server stopped the connection fails and maps to 网络请求失败; a malformed host below
        // maps to 未知错误.
        server.stop();
        assertEquals("网络请求失败", post("gcity"));
        KG_php_net_handler.wyh_set_ip_address("nohost:/");
        assertEquals("未知错误", post("gcity"));
    }

    @Test
    public void desEncryptsWithTheSharedKeyAndCardDataIsItsFormText() throws Exception {
        String cipher = DesEcbUtil.encryptDES("old=abc123&new=pass中文");
        // Decrypts separately with the JDK's DES/ECB/PKCS5Padding and the shared KEY, showing
        // encryptDES returns Base64 of that cipher text over UTF-8, non-ASCII text included.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DesEcbUtil.KEY.getBytes("UTF-8"))));
        assertEquals("old=abc123&new=pass中文", new String(des.doFinal(Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8));
        List<NameValuePair> card = new ArrayList<>();
        card.add(new BasicNameValuePair("cardnum", "88880001"));
        card.add(new BasicNameValuePair("cardpass", "123456"));
        // getDesData joins the pairs as key=value with '&' in list order, then encrypts that text.
        assertEquals(DesEcbUtil.encryptDES("cardnum=88880001&cardpass=123456"), DesEcbUtil.getDesData(card));
    }

    @Test
    public void settingsStartWithTheDefaultsTheirCallersNeed() {
        KG_simple_setting setting = new KG_simple_setting(RuntimeEnvironment.getApplication());
        // The empty city id is the no-city marker the home page checks; autologin is the string
        // "false", not a boolean.
        assertEquals("", setting.kg_get_slcityid());
        assertEquals("false", setting.get_autologin());
        assertTrue(setting.get_welcome());
        assertTrue(setting.get_receivemsg());
        assertNull(setting.getLocation());
        // Location is stored as longitude then latitude; clearLocation returns it to null.
        setting.setLocation(116.4, 39.9);
        assertEquals(116.4, setting.getLocation()[0], 1e-9);
        assertEquals(39.9, setting.getLocation()[1], 1e-9);
        setting.clearLocation();
        assertNull(setting.getLocation());
    }

    @Test
    public void theStoresKeepTheUserInfoAndTheCityCacheIsClearedWhole() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        KG_db_handler.init_wyh_user_info_list_DB(null, context);
        KG_db_handler.set_wyh_user_info_list("王", "小明", "男", "先生", "xm@example.com", "13800000000");
        // The last row written is read back by its "phone" key.
        assertEquals("13800000000", KG_db_handler.get_wyh_last_user_info().get("phone"));
        KG_db_handler.close_wyh_user_info_list_db();

        Kg_DBUtil.put_cache_gcity(context, null, null, java.util.Map.of("Beijing", "北京"), null);
        // A put after a clear replaces the map rather than merging, so only Shanghai remains.
        Kg_DBUtil.clear_cache_gcity(context);
        Kg_DBUtil.put_cache_gcity(context, null, null, java.util.Map.of("Shanghai", "上海"), null);
        assertEquals(java.util.Map.of("Shanghai", "上海"), Kg_DBUtil.get_cache_gcity_map(context));
        // Cleared again so later tests start with an empty city cache.
        Kg_DBUtil.clear_cache_gcity(context);
    }

    @Test
    public void utilityChecksPhonesPasswordsScoresAndDates() {
        assertTrue(Utility.isMobile("13800000000"));
        // A mobile must start with 1; checkPhone rejects ten digits.
        assertFalse(Utility.isMobile("23800000000"));
        assertFalse(Utility.checkPhone("1380000000"));
        // Passwords need both letters and digits; four characters is too short.
        assertTrue(Utility.checkpwd("abc123"));
        assertFalse(Utility.checkpwd("abcdef"));
        assertFalse(Utility.checkpwd("123456"));
        assertFalse(Utility.checkpwd("ab12"));

        TextView a = new TextView(RuntimeEnvironment.getApplication()), b = new TextView(RuntimeEnvironment.getApplication());
        // The integer part goes to a and the dot with its decimals to b; no dot leaves b empty,
        // and null empties both.
        Utility.splitPoint("8.5", a, b);
        assertEquals("8|.5", a.getText() + "|" + b.getText());
        Utility.splitPoint("9", a, b);
        assertEquals("9|", a.getText() + "|" + b.getText());
        Utility.splitPoint(null, a, b);
        assertEquals("|", a.getText() + "|" + b.getText());

        Calendar c = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // getTwoDay counts days from today to the date, negative for a past date.
        assertEquals(0, Utility.getTwoDay(today));
        assertEquals(1, Utility.getTwoDay(tomorrow));
        assertTrue(Utility.getTwoDay("2014-05-01") < 0);
        assertEquals("今天", Utility.getDateToday(today));
        assertEquals("明天", Utility.getDateToday(tomorrow));
        // Formats yyyy-MM-dd as MM月dd日.
        assertEquals("05月20日", Utility.convertDate("2014-05-20"));
        assertEquals(Utility.convertDate(today), Utility.getDate());
        // div rounds 320/480 to 3 places: 0.6666… becomes 0.667.
        assertEquals(0.667f, Utility.div(320, 480f, 3), 0f);
        // 1572864 bytes is 1.5 × 1048576, shown with two decimals as MB.
        assertEquals("1.50MB", Utility.parserByte(1572864));
        // trimStr removes spaces, line breaks and the full-width space anywhere in the string, not
        // only at the ends.
        assertEquals("星际穿越", Utility.trimStr(" 星际\n穿越\u3000"));
    }
}
