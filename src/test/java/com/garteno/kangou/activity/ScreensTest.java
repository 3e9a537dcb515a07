/*
 * Checks, with native graphics, that bound controls are on screen, visible and labelled, and that
 * state changes alter what a control draws. seen scrolls each control into view and records each
 * miss in the shared unseen list instead of failing at once. Each screen test then ends by
 * asserting the list is empty, which reports every miss together. labelled decides what counts as
 * a label, and it uses centre to sample the drawn pixel for images. tapAt sends a real touch to
 * the window at a control's centre, so the test checks which view actually receives the tap.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Each control that the screens bind can be seen and tapped, laid out at the default size, and shows its label. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends KangouTestBase {

    /**
     * Holds one entry for each failed check: the screen, the control's id name and its visible
     * rectangle. JUnit builds a new instance for each test, so entries never carry over between
     * tests.
     */
    private final List<String> unseen = new ArrayList<>();

    private boolean labelled(View v) {
        // A view that is not VISIBLE is never labelled.
        if (v.getVisibility() != View.VISIBLE) return false;
        // EditText is tested before TextView because it is a subclass, and an empty edit box still
        // counts as labelled.
        if (v instanceof android.widget.EditText) return true;
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0;
        // An image counts when it has width and its centre pixel is not fully transparent. The
        // width check runs first because centre cannot make a bitmap of width zero.
        if (v instanceof ImageView) return v.getWidth() > 0 && Color.alpha(centre(v)) > 0;
        // Any other group is labelled if any descendant is, searched depth first. A view that is
        // neither text, image nor group ends at false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (labelled(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** The colour that the view shows at its centre, drawn as the screen draws it. */
    private int centre(View v) {
        // The view is drawn into an ARGB bitmap of its own size, so it must already be laid out
        // with a non-zero size. For example, a 100x40 view is sampled at pixel (50,20).
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Scrolls each control into view as a user would, then it must have a size on the screen and a label. */
    private void seen(String screen, View root, int... ids) {
        waitFor(() -> true);
        for (int id : ids) {
            View v = root.findViewById(id);
            // Asks for the whole view to be shown at once, so a control below the fold of a scroll
            // view is scrolled into place before it is judged.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            waitFor(() -> true);
            Rect r = new Rect();
            // A miss is any of these: not shown up the view tree, no part visible in the window,
            // an empty visible rectangle, or no label. The rectangle is recorded in the form
            // [l,t][r,b].
            if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty() || !labelled(v))
                unseen.add(screen + "/" + root.getResources().getResourceEntryName(id) + " " + r.toShortString());
        }
    }

    private void seen(Activity page, int... ids) {
        // Uses the activity's simple class name as the screen name and searches from its decor
        // view.
        seen(page.getClass().getSimpleName(), page.getWindow().getDecorView(), ids);
    }

    private void seenInDialog(int... ids) {
        // Searches the latest dialog's window, so it must run right after the step that brings
        // that dialog up.
        seen("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView(), ids);
    }

    /** A finger's tap on the window at the centre of the control's place on the screen. */
    private void tapAt(Activity page, int id) {
        waitFor(() -> true);
        View v = page.findViewById(id);
        int[] at = new int[2];
        // The location is relative to the window, the same frame as the decor view that receives
        // the touch. A 40x30 view at (10,20) is tapped at (30,35).
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        touch(page.getWindow().getDecorView(), x, y);
        waitFor(() -> true);
    }

    @Test
    public void titleBarButtonsTakeTheirOwnTaps() {
        KG_more_aboutour_page about = open(KG_more_aboutour_page.class);
        // The back button must finish the about page without starting anything, which shows the
        // tap reached that button.
        tapAt(about, R.id.top_left_btn);
        assertTrue(about.isFinishing());
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        KG_Cinema_list_page cinemas = open(KG_Cinema_list_page.class);
        // The same right-hand slot must open search on the cinema list and the recharge page on
        // the card search page.
        tapAt(cinemas, R.id.top_right_btn);
        assertEquals(KG_Search_page.class.getName(), next(cinemas).getComponent().getClassName());
        KG_Mine_search_movie_card_page cards = open(KG_Mine_search_movie_card_page.class);
        tapAt(cards, R.id.top_right_btn);
        assertEquals(KG_Mine_recharge_movie_card_page.class.getName(), next(cards).getComponent().getClassName());
    }

    private Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    @Test
    public void mineScreens() throws Exception {
        // While logged out, only the register entry is checked.
        seen(open(KG_Mine_page.class), R.id.mine_unlogin_register);
        loggedIn("13500000001", "abc123");
        // A stored message gives the message page a row, so its delete control can be checked.
        Kg_DBUtil.replaceMessage(RuntimeEnvironment.getApplication(), 9, "新片预告", "小王子即将上映", System.currentTimeMillis());
        KG_Mine_page mine = open(KG_Mine_page.class);
        seen(mine, R.id.mine_information_item, R.id.mine_balance_ll, R.id.mine_binding, R.id.mine_query, R.id.mine_order_ll,
                R.id.mine_message_ll, R.id.mine_logout);
        mine.findViewById(R.id.mine_binding).performClick();
        // The bind dialog must show its close and bind buttons.
        seenInDialog(R.id.mine_bind_card_close, R.id.mine_bind_card_btn);
        seen(open(KG_Mine_orders_page.class), R.id.mine_orders_choose_seat, R.id.mine_orders_e_ticket, R.id.mine_orders_card_recharge,
                R.id.mine_orders_card_account);
        KG_Mine_message_page messages = open(KG_Mine_message_page.class);
        seen(messages, R.id.mine_message_item_del);
        messages.findViewById(R.id.mine_message_item_del).performClick();
        seen(open(KG_Mine_recharge_movie_card_page.class), R.id.recharge_movie_card_btn, R.id.recharge_movie_card_standard,
                R.id.recharge_movie_card_notice);
        seen(open(KG_Mine_search_movie_card_page.class), R.id.search_card_btn);
        KG_Mine_movie_card_detail_page card = open(KG_Mine_movie_card_detail_page.class);
        seen(card, R.id.detail_card_unbind_btn, R.id.detail_card_charge_btn, R.id.detail_card_search_other_btn, R.id.detail_card_charge_other_btn);
        card.findViewById(R.id.detail_card_unbind_btn).performClick();
        // Unbinding shows a dialog with the same close and bind ids, plus a cancel button.
        seenInDialog(R.id.mine_bind_card_close, R.id.mine_bind_card_btn, R.id.mine_bind_card_cancel);
        // No payment password is set yet, and opening the top-up page must bring up a notice
        // dialog without any tap.
        open(KG_Recharge_account_page.class);
        seenInDialog(R.id.recharge_account_notice_close, R.id.recharge_account_notice_btn);
        seen(open(KG_Mine_set_payment_code_page.class), R.id.set_payment_btn);
        // Once the payment password flag is set, the top-up page is checked for its pay button
        // instead.
        app().getUser_2().setPaypass(true);
        KG_Recharge_account_page topUp = open(KG_Recharge_account_page.class);
        seen(topUp, R.id.recharge_account_pay);
        seen(open(KG_Mine_edit_information_page.class), R.id.mine_edit_account_pwd_ll, R.id.mine_edit_pay_pwd_ll);
        seen(open(KG_Mine_change_pwd_page.class), R.id.change_pwd_btn);
        seen(open(KG_Mine_change_payment_page.class), R.id.change_payment_btn);
        // Comparing to an empty list makes a failure print every miss at once.
        assertEquals(new ArrayList<String>(), unseen);
    }

    @Test
    public void moreAndAccountScreens() {
        seen(open(KG_more_home_page.class), R.id.more_buyhelp, R.id.more_clear, R.id.more_tixing, R.id.more_aboutour, R.id.more_suggest, R.id.more_update);
        seen(open(KG_more_aboutour_page.class), R.id.more_about_company, R.id.more_about_tel);
        seen(open(KG_more_suggest_page.class), R.id.suggess_submit);
        seen(open(KG_Register_page.class), R.id.register_register);
        seen(open(KG_home_page.class), R.id.home_title_right);
        seen(open(KG_Cinema_list_page.class), R.id.top_right_btn);
        seen(open(KG_Mine_forget_pwd_page.class), R.id.forget_pwd2_btn);
        seen(open(KG_Mine_forget_pwd_page2.class), R.id.forget_pwd2_btn);
        seen(open(CopyOfKG_Login_page.class), R.id.login_auto_ll, R.id.login_remember_ll, R.id.login_forget, R.id.login_sina, R.id.login_qq);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // The pager is looked up only once it exists. Moving to page 3 without animation shows the
        // start button.
        waitFor(() -> welcome.findViewById(R.id.welcomePager) != null);
        ((android.support.v4.view.ViewPager) welcome.findViewById(R.id.welcomePager)).setCurrentItem(3, false);
        seen(welcome, R.id.btn_lastPager_start);
        assertEquals(new ArrayList<String>(), unseen);
    }

    @Test
    public void cinemaAndMovieScreens() throws Exception {
        KG_Change_city_page city = open(KG_Change_city_page.class, intent(KG_Change_city_page.class).putExtra("nowcityname", "北京"));
        seen(city, R.id.city_auto_text, R.id.location);
        KG_Search_page search = open(KG_Search_page.class, intent(KG_Search_page.class).putExtra("type", "CINEMA"));
        ((TextView) search.findViewById(R.id.search_et)).setText("中关村");
        search.findViewById(R.id.search_btn).performClick();
        ListView results = search.findViewById(R.id.search_movie_lv);
        // The search for cinemas runs against the server, and the controls are judged only once
        // results fill the list.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        seen(search, R.id.search_et, R.id.search_btn);

        KG_Cinema_detail_page cinema = open(KG_Cinema_detail_page.class, intent(KG_Cinema_detail_page.class).putExtra("cid", "1").putExtra("name", "星光国际影城").putExtra("address", "朝阳区建国路1号"));
        ListView shows = cinema.findViewById(R.id.cinema_detail_lv);
        waitFor(() -> shows.getAdapter() != null);
        seen(cinema, R.id.cinema_detail_to_addr, R.id.cinema_detail_movie_ll, R.id.cinema_detail_minus, R.id.cinema_detail_plus, R.id.cinema_detail_purchase);

        loggedIn("13500000002", "abc123");
        // One comment is posted straight to the server on cinema 1 and one on movie 101, so each
        // comment list below waits for exactly one row.
        post("commentadd", "user", app().getUser_auth(), "id", "1", "idtype", "cid", "content", "音效很好", "expression", "1");
        post("commentadd", "user", app().getUser_auth(), "id", "101", "idtype", "mid", "content", "很好看", "expression", "1");
        // The address control leads to the second cinema detail page, which holds the comment
        // list.
        cinema.findViewById(R.id.cinema_detail_to_addr).performClick();
        KG_Cinema_detail2_page detail2 = open(KG_Cinema_detail2_page.class, next(cinema));
        ListView comments = detail2.findViewById(R.id.cinema_detail2_lv);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        seen(detail2, R.id.cinema_detail2_evaluate, R.id.cinema_detail2_addr_ll, R.id.cinema_detail2_phone_ll, R.id.comment_drop_ll);

        KG_Movie_detail_page movie = open(KG_Movie_detail_page.class, intent(KG_Movie_detail_page.class).putExtra("mid", "101").putExtra("name", "星际穿越"));
        ListView movieComments = movie.findViewById(R.id.movie_detail_lv);
        waitFor(() -> movieComments.getAdapter() != null && movieComments.getAdapter().getCount() == 1);
        seen(movie, R.id.movie_detail_commont_drop, R.id.movie_detail_heart_iv);
        seen(open(KG_Movie_comment_page.class, intent(KG_Movie_comment_page.class).putExtra("mid", "101").putExtra("idtype", "mid")), R.id.movie_comment);
        // The seat page is opened with a show id plus the movie and cinema names.
        Intent seat = intent(KG_choose_seat.class).putExtra("showId", "9001").putExtra("movie", "星际穿越").putExtra("cinema", "星光国际影城");
        seen(open(KG_choose_seat.class, seat), R.id.choose_seat_query);
        assertEquals(new ArrayList<String>(), unseen);
    }

    @Test
    public void eachControlsStatesLookDifferent() throws Exception {
        // 影院详情：选中的那天（白字）与另一天
        KG_Cinema_detail_page cinema = open(KG_Cinema_detail_page.class, intent(KG_Cinema_detail_page.class).putExtra("cid", "1").putExtra("name", "星光国际影城"));
        ListView shows = cinema.findViewById(R.id.cinema_detail_lv);
        waitFor(() -> shows.getAdapter() != null);
        View today = cinema.findViewById(R.id.cinema_detail_today), tomorrow = cinema.findViewById(R.id.cinema_detail_tomorrow);
        // The chosen day must be opaque and dark (luminance under 0.5) and must differ from the
        // other day. After tomorrow is tapped, the two colours must swap exactly.
        int chosenDay = centre(today), otherDay = centre(tomorrow);
        assertTrue(Integer.toHexString(chosenDay), Color.alpha(chosenDay) == 255 && Color.luminance(chosenDay) < 0.5f);
        assertNotEquals(chosenDay, otherDay);
        tomorrow.performClick();
        assertEquals(chosenDay, centre(tomorrow));
        assertEquals(otherDay, centre(today));

        // 影片详情：收藏前后的心
        loggedIn("13500000003", "abc123");
        KG_Movie_detail_page movie = open(KG_Movie_detail_page.class, intent(KG_Movie_detail_page.class).putExtra("mid", "102").putExtra("name", "大闹天宫"));
        View heart = movie.findViewById(R.id.movie_detail_heart_iv);
        waitFor(() -> true);
        // The heart is sampled before the tap, and the sample after selection must differ.
        int plainHeart = centre(heart);
        heart.performClick();
        waitFor(heart::isSelected);
        assertNotEquals(plainHeart, centre(heart));

        // 更多：接收消息的开关
        KG_more_home_page more = open(KG_more_home_page.class);
        // The receive-message switch must draw differently after one tap.
        View receive = more.findViewById(R.id.en_lang_button);
        int before = centre(receive);
        receive.performClick();
        assertNotEquals(before, centre(receive));

        // 登录：勾选的一项与未勾选的一项
        CopyOfKG_Login_page login = open(CopyOfKG_Login_page.class);
        // Only auto-login is ticked, so its radio must draw differently from the unticked remember
        // radio.
        login.findViewById(R.id.login_auto_ll).performClick();
        waitFor(() -> true);
        assertNotEquals(centre(login.findViewById(R.id.login_auto_rb)), centre(login.findViewById(R.id.login_remember_rb)));
    }
}
