package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;
import com.garteno.kangou.chairs.ChairsView;
import com.garteno.kangou.chairs.finals.BitmapCreate;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Seat choice, e-tickets and the pay page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatTest extends KangouTestBase {

    /** Show 9003: hall 2 of cinema 1, 4 seats a row, 6 rows, 45 yuan. */
    private KG_choose_seat openSeats() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_choose_seat.class)
                .putExtra("showId", "9003").putExtra("cId", "1").putExtra("hallId", "2").putExtra("price", "45")
                .putExtra("movie", "大闹天宫").putExtra("cinema", "星光国际影城").putExtra("showing", "今天 20:00 2号厅").putExtra("type", "国语/3D");
        KG_choose_seat page = open(KG_choose_seat.class, intent);
        LinearLayout ll = page.findViewById(R.id.choose_seat_ll);
        waitFor(() -> ll.getChildCount() == 1 && ll.getChildAt(0) instanceof ChairsView);
        ChairsView chairs = (ChairsView) ll.getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        chairs.draw(canvas); // the first drawing and a redraw, as the screen makes them
        chairs.draw(canvas);
        return page;
    }

    private static int field(ChairsView v, String name) throws Exception {
        Field f = ChairsView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(v);
    }

    /** A tap on the seat at (row, position in the row), both from 0; returns the colour the seat then shows. */
    private int tap(KG_choose_seat page, int row, int col) throws Exception {
        ChairsView v = chairs(page);
        float[] at = seatCentre(v, row, col);
        touch(v, at[0], at[1]);
        Bitmap shown = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        return shown.getPixel((int) at[0], (int) at[1]);
    }

    private static ChairsView chairs(KG_choose_seat page) {
        return (ChairsView) ((LinearLayout) page.findViewById(R.id.choose_seat_ll)).getChildAt(0);
    }

    /** The centre (x, y) of the seat at (row, position in the row), both from 0. */
    private static float[] seatCentre(ChairsView v, int row, int col) throws Exception {
        return new float[] {field(v, "startX") + field(v, "noSideX") + field(v, "sideX") * (col + 0.5f),
                field(v, "startY") + field(v, "sideY") * (row + 0.5f)};
    }

    /** A quick two-finger spread on the seat at (row, col), lifted at once. */
    private void pinch(KG_choose_seat page, int row, int col) throws Exception {
        ChairsView v = chairs(page);
        float[] at = seatCentre(v, row, col);
        float x = at[0], y = at[1];
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) coords[i] = new MotionEvent.PointerCoords();
            coords[0].x = x;
            coords[0].y = y;
            coords[1].x = x + 10 + 30 * Math.min(k, 2);
            coords[1].y = y;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (k + 1), actions[k], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String chosen(KG_choose_seat page) {
        LinearLayout ll = page.findViewById(R.id.choose_seat_choosed);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ll.getChildCount(); i++) sb.append(((android.widget.TextView) ll.getChildAt(i)).getText()).append(' ');
        return sb.toString().trim() + " / " + text(page, R.id.choose_seat_price);
    }

    /** Another user locks seats of show 9003 through the backend. */
    private void lockedByAnother(String seats) throws Exception {
        String me = app().getUser_auth();
        String other = loggedIn("13900000009", "abc123");
        post("lockseat", "showid", "9003", "mobile", "13900000009", "seatid", seats, "price", "45", "user", other);
        app().setUser_auth(me);
    }

    @Test
    public void seatsAreChosenAndUnchosenWithThePriceAndTheLastRowsOfATallHallToo() throws Exception {
        loggedIn("13800000010", "abc123");
        KG_choose_seat page = openSeats();
        int chosenSeat = tap(page, 0, 0);
        assertEquals("1排1座 / 45.0元", chosen(page));
        tap(page, 5, 3);
        assertEquals("1排1座 6排4座 / 90.0元", chosen(page));
        assertNotEquals(chosenSeat, tap(page, 0, 0)); // 已选与可选的座位看得出
        assertEquals("6排4座 / 45.0元", chosen(page));

        // 双指缩放不是选座；点左侧排号栏也不选座
        pinch(page, 2, 1);
        assertEquals("6排4座 / 45.0元", chosen(page));
        ChairsView v = chairs(page);
        touch(v, field(v, "startX") + field(v, "noSideX") / 2f, field(v, "startY") + field(v, "sideY") * 2.5f);
        assertEquals("6排4座 / 45.0元", chosen(page));
    }

    @Test
    public void seatImagesAreMadeAgainAfterTheirRelease() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        BitmapCreate images = BitmapCreate.getBitmapInit(res);
        images.release();
        assertTrue(BitmapCreate.getBitmapInit(res).getSide() > 0);
        Bitmap big = images.getChairDefault(500, 500);
        assertEquals(500, big.getWidth());
    }

    @Test
    public void soldSeatsAreMarkedAndTheSingleGapRuleFillsOrRefuses() throws Exception {
        loggedIn("13800000011", "abc123");
        lockedByAnother("N_1_2_1-2|N_2_1_2-1");
        KG_choose_seat page = openSeats();
        tap(page, 0, 1); // 已售
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.choose_seat_choosed)).getChildCount());
        // 1排2座已售：选1排4座会在1排3座留下单个空位，一并选上
        tap(page, 0, 3);
        assertEquals("1排4座 1排3座 / 90.0元", chosen(page));
        tap(page, 3, 0);
        // 2排1座已售：选2排3座要一并选2排2座，超过4个，拒绝
        ShadowToast.reset();
        tap(page, 1, 2);
        assertEquals("本次选择2个座位,每次最多只能定4个座位！", ShadowToast.getTextOfLatestToast());
        assertEquals("1排4座 1排3座 4排1座 / 135.0元", chosen(page));
        tap(page, 3, 1);
        tap(page, 5, 0);
        assertEquals("最多只能选定4个座位", ShadowToast.getTextOfLatestToast());
        assertEquals("1排4座 1排3座 4排1座 4排2座 / 180.0元", chosen(page));
    }

    @Test
    public void lockingSeatsOpensThePayPageAndTheyAreThenTakenForOthers() throws Exception {
        loggedIn("13800000012", "abc123");
        KG_choose_seat page = openSeats();
        tap(page, 2, 0);
        tap(page, 2, 1);
        click(page, R.id.choose_seat_query);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = next(page);
        assertEquals(KG_Web_page.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").contains("seat.shtml"));
        KG_Web_page web = open(KG_Web_page.class, pay);
        assertEquals(pay.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_webView)).getLastLoadedUrl());

        // 另一个用户：这两个座位已被占用，再锁被拒绝
        loggedIn("13800000013", "abc123");
        KG_choose_seat other = openSeats();
        tap(other, 2, 0);
        assertEquals(0, ((LinearLayout) other.findViewById(R.id.choose_seat_choosed)).getChildCount());
        assertTrue(post("lockseat", "showid", "9003", "mobile", "13800000013", "seatid", "N_3_1_3-1", "price", "45",
                "user", app().getUser_auth()).contains("座位已被占用"));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInFirst() throws Exception {
        KG_choose_seat page = openSeats();
        tap(page, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent mine = next(page);
        assertEquals(KG_Mine_page.class.getName(), mine.getComponent().getClassName());
        assertEquals("choose_seat", mine.getStringExtra("mark"));
    }

    @Test
    public void anETicketOrderReachesThePayPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Cinema_detail_page.class).putExtra("cid", "1");
        KG_Cinema_detail_page page = open(KG_Cinema_detail_page.class, intent);
        waitFor(() -> !text(page, R.id.price_3d_text).isEmpty());
        click(page, R.id.cinema_detail_purchase);
        assertEquals("是否登录", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        loggedIn("13800000014", "abc123");
        click(page, R.id.cinema_ditail_3d_ll);
        click(page, R.id.cinema_detail_plus);
        click(page, R.id.cinema_detail_plus);
        assertEquals("3", text(page, R.id.cinema_detail_vouchers_num));
        click(page, R.id.cinema_detail_purchase);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = next(page);
        assertTrue(pay.getStringExtra("url").contains("ticket.shtml"));
        assertTrue(post("getorder", "user", app().getUser_auth(), "type", "ticket").contains("\"count\":3,\"payvalue\":150"));
    }
}
