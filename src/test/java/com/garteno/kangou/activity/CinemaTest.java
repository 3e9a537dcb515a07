/*
 * Exercises the cinema pages against the test server. It covers the district-grouped cinema list
 * and its offline copy, the list filtered by a movie, search, a cinema's movies and daily shows,
 * comments with likes, and the Baidu map pages. Lists are read by asking their adapters for fresh
 * row views and pulling out the text fields, and asynchronous loads are awaited with waitFor
 * before any assertion. The selected city is written into the app's simple settings before a page
 * opens, because the shown cinemas depend on it. Stopping the server mid-test checks what a page
 * shows or does once replies stop arriving.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cinemas: list, search, details, comments, maps. */
public class CinemaTest extends KangouTestBase {

    /**
     * Flattens the expandable list into one string per group: the district name, then each child's
     * cinema name, joined by colons. For example, a group "海淀区" with one child "中关村影剧院" gives
     * "海淀区:中关村影剧院". Rows are requested with a null convertView, so they reflect the adapter's
     * current data, and groups need not be expanded first.
     */
    private List<String> cinemas(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            View group = a.getGroupView(g, false, null, list);
            StringBuilder sb = new StringBuilder(((TextView) group.findViewById(R.id.area_name)).getText());
            for (int c = 0; c < a.getChildrenCount(g); c++)
                sb.append(':').append(((TextView) a.getChildView(g, c, false, null, list).findViewById(R.id.cinema_name)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void cinemasOfTheChosenCityAreGroupedByDistrictAndKeptOffline() {
        // City id 2 is stored before the page opens, so the list loads that city's cinemas.
        new com.garteno.kangou.utils.KG_simple_setting(RuntimeEnvironment.getApplication()).kg_set_slcityid("2");
        KG_Cinema_list_page page = open(KG_Cinema_list_page.class);
        ExpandableListView list = page.findViewById(R.id.cinema_expandable);
        // The adapter is set only once the cinema data arrives, so its presence marks the end of
        // loading.
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(List.of("浦东新区:浦东星美影城", "徐汇区:徐汇大光明影院"), cinemas(list));
        // 音量等其他按键交给系统
        org.junit.Assert.assertFalse(page.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        // This is the first cinema of the second district, whose ticket marker must stay hidden.
        View child = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals(View.GONE, child.findViewById(R.id.cinema_ticket).getVisibility());
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 its first
        // child, so this taps the Pudong cinema, whose cid is 4.
        list.performItemClick(null, 1, 0);
        assertEquals("4", next(page).getStringExtra("cid"));

        // With the server stopped, a new page must still build the same grouped list from what the
        // first load kept.
        server.stop();
        KG_Cinema_list_page offline = open(KG_Cinema_list_page.class);
        ExpandableListView cached = offline.findViewById(R.id.cinema_expandable);
        waitFor(() -> cached.getExpandableListAdapter() != null);
        assertEquals(List.of("浦东新区:浦东星美影城", "徐汇区:徐汇大光明影院"), cinemas(cached));
        View cachedChild = cached.getExpandableListAdapter().getChildView(1, 0, true, null, cached);
        assertEquals(View.GONE, cachedChild.findViewById(R.id.cinema_ticket).getVisibility());
    }

    @Test
    public void fromAMovieOnlyTheCinemasShowingItAreListedAndTheMovieIsHandedOn() {
        // The from, mId and scores extras limit the list to cinemas showing movie 103, and are
        // passed on with the chosen cinema.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Cinema_list_page.class)
                .putExtra("mId", "103").putExtra("scores", "8.1").putExtra("from", "movie_detail").putExtra("back", true);
        KG_Cinema_list_page page = open(KG_Cinema_list_page.class, intent);
        ExpandableListView list = page.findViewById(R.id.cinema_expandable);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Only one cinema shows movie 103, listed under its district.
        assertEquals(List.of("海淀区:中关村影剧院"), cinemas(list));
        list.expandGroup(0);
        // After expanding group 0, flat position 1 is that cinema's row.
        list.performItemClick(null, 1, 0);
        Intent detail = next(page);
        assertEquals("103", detail.getStringExtra("mId"));
        assertEquals("8.1", detail.getStringExtra("scores"));
    }

    @Test
    public void cinemaSearchFindsAMatchAndSaysWhenNothingMatches() {
        KG_Cinema_list_page list = open(KG_Cinema_list_page.class);
        // The list page's right title button opens the search page.
        list.getRightBtn().performClick();
        KG_Search_page search = open(KG_Search_page.class, next(list));
        ListView results = search.findViewById(R.id.search_movie_lv);
        ((EditText) search.findViewById(R.id.search_et)).setText("中关村");
        click(search, R.id.search_btn);
        // Results arrive asynchronously, and the wait requires exactly one hit for the query.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        Intent cinema = next(search);
        assertEquals(KG_Cinema_detail_page.class.getName(), cinema.getComponent().getClassName());
        // Picking a result opens the cinema detail page with that cinema's id.
        assertEquals("2", cinema.getStringExtra("cid"));

        ((EditText) search.findViewById(R.id.search_et)).setText("浦东");
        click(search, R.id.search_btn);
        // A query that matches no cinema gives the not-found toast.
        waitForToast("没有找到");
    }

    @Test
    public void aCinemaShowsItsMoviesAndTheShowsOfEachDayAndMovie() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Cinema_detail_page.class)
                .putExtra("cid", "1").putExtra("name", "星光国际影城").putExtra("mId", "102");
        KG_Cinema_detail_page page = open(KG_Cinema_detail_page.class, intent);
        GridView movies = page.findViewById(R.id.cinema_detail_gv);
        ListView shows = page.findViewById(R.id.cinema_detail_lv);
        waitFor(() -> shows.getAdapter() != null);
        assertEquals(2, movies.getAdapter().getCount());
        assertEquals("大闹天宫", text(page, R.id.cinema_detail_hor_name));
        // Today's first show is 20:00 and tomorrow's is 10:30, each read from the first row after
        // the day tap.
        assertEquals("20:00", showTime(shows));
        click(page, R.id.cinema_detail_tomorrow);
        assertEquals("10:30", showTime(shows));

        // Tapping the second movie reloads the shows, and the wait covers the reply for that
        // movie.
        movies.performItemClick(movies.getAdapter().getView(1, null, movies), 1, 1);
        waitFor(() -> "19:30".equals(showTime(shows)));
        assertEquals("星际穿越", text(page, R.id.cinema_detail_hor_name));
        shows.performItemClick(null, 0, 0);
        Intent seat = next(page);
        assertEquals(KG_choose_seat.class.getName(), seat.getComponent().getClassName());
        // A show row opens seat choice with that show's id.
        assertEquals("9001", seat.getStringExtra("showId"));

        click(page, R.id.cinema_detail_movie_ll);
        // The movie bar opens the detail of the movie now selected, id 101.
        assertEquals("101", next(page).getStringExtra("mid"));

        // 影片表没有到达时点影片栏：不打开也不出错
        server.stop();
        // The same intent with the server stopped leaves the page without its movie table.
        KG_Cinema_detail_page offline = open(KG_Cinema_detail_page.class, intent);
        waitFor(() -> true);
        click(offline, R.id.cinema_detail_movie_ll);
        org.junit.Assert.assertNull(next(offline));
    }

    /**
     * Reads the time of the first show row from a freshly built view, so it reflects the adapter's
     * latest data.
     */
    private String showTime(ListView shows) {
        return ((TextView) shows.getAdapter().getView(0, null, shows).findViewById(R.id.cinema_detail_item_time)).getText().toString();
    }

    @Test
    public void aCinemaCommentIsListedAndLikedButNotWhenLoggedOut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Cinema_detail_page.class)
                .putExtra("cid", "1").putExtra("name", "星光国际影城");
        KG_Cinema_detail_page cinema = open(KG_Cinema_detail_page.class, intent);
        // Waiting for the 3D price text ensures the cinema's data has loaded before the test moves
        // on.
        waitFor(() -> !text(cinema, R.id.price_3d_text).isEmpty());
        loggedIn("13800000003", "abc123");
        // One user posts a comment straight to the server, then setUser(null) logs the app out so
        // the next page opens logged out.
        post("commentadd", "user", app().getUser_auth(), "id", "1", "idtype", "cid", "content", "音效很好", "expression", "1");
        app().setUser(null);
        click(cinema, R.id.cinema_detail_to_addr);
        KG_Cinema_detail2_page page = open(KG_Cinema_detail2_page.class, next(cinema));
        assertEquals("IMAX巨幕厅", text(page, R.id.tv_feature15_imax));
        assertEquals("010-65001234", text(page, R.id.cinema_detail2_phone));
        ListView comments = page.findViewById(R.id.cinema_detail2_lv);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("音效很好", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        // A new comment starts with zero likes.
        assertEquals("0", ((TextView) row.findViewById(R.id.pl_tv)).getText().toString());

        // 未登录点赞：提示登录
        row.findViewById(R.id.comment_drop_ll).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Accepting the dialog opens the login page marked cinema_detail, so the login can report
        // back to this page.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("cinema_detail", next(page).getStringExtra("mark"));

        loggedIn("13800000004", "abc123");
        // A second user likes the comment, and the row is rebuilt on each check so the count reads
        // 1 once refreshed data arrives.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment_drop_ll).performClick();
        waitForToast("点赞成功");
        waitFor(() -> "1".equals(((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.pl_tv)).getText().toString()));

        click(page, R.id.cinema_detail2_evaluate);
        Intent review = next(page);
        assertEquals("cid", review.getStringExtra("idtype"));
        // The review page is told the target is a cinema (idtype cid), with the cinema's id in
        // mid.
        assertEquals("1", review.getStringExtra("mid"));

        click(page, R.id.cinema_detail2_addr_ll);
        Baidumap_label_activity map = open(Baidumap_label_activity.class, next(page));
        MapView mapView = map.findViewById(R.id.bmapsView);
        // getLatitudeE6 gives latitude in millionths of a degree, so 39910000 is the cinema's
        // 39.91°, unlike the 39.915° used when no coordinates are given.
        assertEquals(39910000, mapView.getController().getCenter().getLatitudeE6());
        // 没有坐标时用默认位置
        Baidumap_label_activity plain = open(Baidumap_label_activity.class);
        assertEquals(39915000, ((MapView) plain.findViewById(R.id.bmapsView)).getController().getCenter().getLatitudeE6());
    }

    @Test
    public void theNearbyMapKeepsANearCinemaAndLeavesOutAFarOne() throws Exception {
        // 设备的位置：星光国际影城旁边；已选北京。首页第一次显示时定位
        placeDevice(116.4105, 39.9110);
        new com.garteno.kangou.utils.KG_simple_setting(RuntimeEnvironment.getApplication()).kg_set_slcityid("1");
        KG_home_page home = open(KG_home_page.class);
        click(home, R.id.ll_home_near_cinema);
        Baidumap_activity map = open(Baidumap_activity.class, next(home));
        MapView mapView = map.findViewById(R.id.bmapsView);
        // The overlays appear only once the nearby cinemas load.
        waitFor(() -> !mapView.getOverlays().isEmpty());
        @SuppressWarnings("unchecked")
        ItemizedOverlay<OverlayItem> overlay = (ItemizedOverlay<OverlayItem>) mapView.getOverlays().get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < overlay.size(); i++) titles.add(overlay.getItem(i).getTitle());
        // Item 0 is the device's own position, followed by the near cinemas; the far cinema is
        // absent.
        assertEquals(List.of("我的位置", "星光国际影城", "东方红影城"), titles);
        // A marker's snippet starts with the cinema's phone number.
        assertTrue(overlay.getItem(1).getSnippet().startsWith("010-65001234"));

        // 地址为空的影院：点它的标记照样弹出电话
        com.garteno.kangou.utils.KG_simple_setting setting = new com.garteno.kangou.utils.KG_simple_setting(app());
        setting.kg_set_slcityid("3");
        // City 3 is selected with a stored location near its cinemas, given longitude first as
        // with placeDevice.
        setting.setLocation(113.3320, 23.1410);
        Baidumap_activity gz = open(Baidumap_activity.class, new Intent(app(), Baidumap_activity.class));
        MapView gzView = gz.findViewById(R.id.bmapsView);
        waitFor(() -> !gzView.getOverlays().isEmpty());
        @SuppressWarnings("unchecked")
        ItemizedOverlay<OverlayItem> gzOverlay = (ItemizedOverlay<OverlayItem>) gzView.getOverlays().get(0);
        // Item 2 is the cinema whose address is empty.
        assertEquals("珠江影城", gzOverlay.getItem(2).getTitle());
        // onTap is looked up on the overlay's runtime class; setAccessible lets the call through
        // even if that class is not public. A true result means the tap on the empty-address
        // marker was handled.
        java.lang.reflect.Method tap = gzOverlay.getClass().getMethod("onTap", int.class);
        tap.setAccessible(true);
        assertEquals(true, tap.invoke(gzOverlay, 2));
    }
}
