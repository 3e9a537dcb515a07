/*
 * Shared Robolectric base: before each test it starts a KangouServer from its data file on a free
 * port and points the app's request host and port at it, and it stops the server after. The
 * helpers open activities, run the main looper until a condition or toast appears, read and set
 * views, simulate taps, place the device, post form requests through the app's HttpTools, and
 * create a registered, logged-in user the way the sign-in and login pages leave the app.
 */
package com.garteno.kangou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garteno.kangou.activity.MyApplication;
import com.garteno.kangou.model.User;
import com.garteno.kangou.net_util.KG_php_net_handler;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.tools.HttpTools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kangou.server.KangouServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in on a free port and points the app at it with its own setters. */
@RunWith(RobolectricTestRunner.class)
public abstract class KangouTestBase {
    protected KangouServer server;
    protected int port;

    @Before
    public void startServer() throws Exception {
        server = new KangouServer("stubs/server/kangou-data.txt");
        // Port 0 lets the server pick a free port, which start returns for the setters below.
        port = server.start(0);
        KG_php_net_handler.wyh_set_ip_address("http://127.0.0.1/");
        KG_php_net_handler.wyh_set_port(String.valueOf(port));
        // The static flag outlives a test within one process, so each test resets it and begins as
        // a first home entry.
        MyApplication.ishomefirst = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers arrive from background threads). */
    protected void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s; the final assert fails with "timed out" only when the condition
        // still does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper by 50 ms per round so messages posted by network threads,
            // delayed ones included, are delivered; the sleep gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts; a matching toast that was followed by another does not.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives create, start, resume and visible, so initView and onResume have run when
        // it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected Intent next(Activity activity) {
        // Pops the next started Intent from the shadow; each call consumes one and returns null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // performClick returns false for a view without a click listener, so this fails on a dead
        // view.
        assertTrue("clickable " + id, v.performClick());
    }

    /** One finger down and up at once at (x, y) of the view. */
    protected void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, which a view handles as a tap.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the view that shows this text (the layouts' android:onClick views have no id). */
    protected void clickText(Activity activity, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Keeps only views with listeners and clicks the first one left in tree order.
        found.removeIf(v -> !v.hasOnClickListeners());
        assertTrue("no clickable view shows " + label, !found.isEmpty());
        found.get(0).performClick();
    }

    /** The device's last known location, as its network provider reports it. */
    protected void placeDevice(double longitude, double latitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // Only the network provider is set, which locate reads first.
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, location);
    }

    protected String post(String endpoint, String... kv) {
        List<NameValuePair> params = new java.util.ArrayList<>();
        // kv holds alternating keys and values, e.g. ("mobile", "138…") becomes one pair.
        for (int i = 0; i < kv.length; i += 2) params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return HttpTools.MyPost_Kg(endpoint, params);
    }

    /** The sign-in page's form POST, as the page makes it; returns the mTjx_2132_auth cookie or null. */
    protected String signIn(String mobile, String password) throws Exception {
        // Posts directly with HttpURLConnection rather than HttpTools, so the Set-Cookie header
        // can be read.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/logging.shtml?action=login&app=yes").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        String cookie = c.getHeaderField("Set-Cookie");
        try (InputStream in = c.getInputStream()) {
            // Reads the body to complete the exchange after taking the header.
            in.readAllBytes();
        }
        // Keeps the name=value part before the first ';', dropping attributes such as the path.
        return cookie == null ? null : cookie.substring(0, cookie.indexOf(';'));
    }

    /** A registered user, logged in as the login page leaves the app (token and User in MyApplication). */
    protected String loggedIn(String mobile, String password) throws Exception {
        register(mobile, password);
        String cookie = signIn(mobile, password);
        // The token is the cookie value after the first '='.
        String token = cookie.substring(cookie.indexOf('=') + 1);
        int[] error = new int[1];
        // Fetches the profile with that token and fills MyApplication with it, so pages that check
        // getUser_auth see a signed-in user.
        Map<String, Object> m = KG_php_net_handler.Kg_appslogin(token, error).get(0);
        app().setUser_auth(token);
        app().setUser(new User((String) m.get("uid"), (String) m.get("username"), null, "", (String) m.get("mobile"),
                (String) m.get("credits"), (String) m.get("cardnum"), (Boolean) m.get("paypass"), (String) m.get("avatar")));
        return token;
    }

    protected void register(String mobile, String password) {
        post("getcode", "mobile", mobile);
        // Requests a code, reads it back from the server and registers with the DES-encrypted
        // password; the name uses the mobile from index 7 on, e.g. 13800000000 gives 用户0000.
        post("ureg", "mobile", mobile, "code", server.lastCode(mobile), "password", DesEcbUtil.encryptDES(password), "name", "用户" + mobile.substring(7));
    }
}
