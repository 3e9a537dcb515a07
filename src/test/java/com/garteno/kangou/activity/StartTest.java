package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.ListView;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The start: welcome, guide pages, the tabs and the Movies tab. */
public class StartTest extends KangouTestBase {

    private List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((android.widget.TextView) row.findViewById(
                    list.getId() == R.id.movie_listview ? R.id.tv_home_item_now_title : R.id.tv_home_item_soon_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void firstRunShowsGuidePagesThenTabsWithBanners() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(() -> welcome.findViewById(R.id.welcomePager) != null);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcomePager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        welcome.findViewById(R.id.btn_lastPager_start).performClick();
        Intent tabs = next(welcome);
        assertEquals(KG_TabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(2, ((List<?>) tabs.getSerializableExtra("PicList")).size());
        assertFalse(new KG_simple_setting(welcome).get_welcome());
    }

    @Test
    public void laterRunGoesStraightToTheTabs() {
        new KG_simple_setting(RuntimeEnvironment.getApplication()).set_welcome(false);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(welcome::isFinishing);
        assertEquals(KG_TabActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void moviesTabSwitchesBetweenNowShowingAndComingSoon() {
        KG_home_page home = open(KG_home_page.class);
        ListView now = home.findViewById(R.id.movie_listview);
        ListView soon = home.findViewById(R.id.movie_listview_soon);
        waitFor(() -> now.getAdapter() != null && soon.getAdapter() != null);
        assertEquals(List.of("星际穿越", "大闹天宫", "归来"), titles(now));
        click(home, R.id.iv_home_title_soon_ll);
        assertEquals(View.VISIBLE, soon.getVisibility());
        assertEquals(View.GONE, now.getVisibility());
        assertEquals(List.of("小王子", "烈日灼心"), titles(soon));
        // 即将上映的影片带 movie=soon 打开详情
        soon.performItemClick(null, 0, 0);
        Intent detail = next(home);
        assertEquals("201", detail.getStringExtra("mid"));
        assertEquals("soon", detail.getStringExtra("movie"));
    }

    @Test
    public void firstShowingAsksForACityAndTheChosenCityReloadsTheList() {
        KG_home_page home = open(KG_home_page.class);
        Intent choose = next(home);
        assertEquals(KG_Change_city_page.class.getName(), choose.getComponent().getClassName());
        ListView now = home.findViewById(R.id.movie_listview);
        waitFor(() -> now.getAdapter() != null);

        KG_Change_city_page city = open(KG_Change_city_page.class, choose);
        ListView cities = city.findViewById(R.id.change_city_lv);
        waitFor(() -> cities.getAdapter().getCount() == 3);
        // 按拼音排序：beijing guangzhou shanghai；非汉字原样参与
        assertEquals("广州", cities.getAdapter().getItem(1));
        assertEquals("Acheng2", KG_Change_city_page.toPinYin("A城"));
        cities.performItemClick(null, 1, 1);
        assertEquals(200, org.robolectric.Shadows.shadowOf(city).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(city).getResultIntent();
        assertEquals("3", result.getStringExtra("cityid"));
        assertEquals("3", new KG_simple_setting(city).kg_get_slcityid());

        org.robolectric.Shadows.shadowOf(home).receiveResult(choose, 200, result);
        assertEquals("广州", text(home, R.id.top_left_city));
        waitFor(() -> titles(now).equals(List.of("大闹天宫")));
    }

    @Test
    public void cityPageFindsACityByPinyinAndListsTheCachedCitiesOffline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Change_city_page.class).putExtra("nowcityname", "北京");
        KG_Change_city_page first = open(KG_Change_city_page.class, intent);
        waitFor(() -> com.garteno.kangou.sqlite_util.Kg_DBUtil.get_cache_gcity_letter(first).size() == 3);
        // 再次打开：先列出缓存的城市，服务器的列表到后替换它
        KG_Change_city_page city = open(KG_Change_city_page.class, intent);
        ListView cities = city.findViewById(R.id.change_city_lv);
        waitFor(() -> {
            ((android.widget.EditText) city.findViewById(R.id.city_auto_text)).setText("shanghai");
            click(city, R.id.location);
            return "上海".equals(text(city, R.id.tv_gcity));
        });
        assertEquals(3, cities.getAdapter().getCount());
        click(city, R.id.tv_gcity);
        assertEquals("2", org.robolectric.Shadows.shadowOf(city).getResultIntent().getStringExtra("cityid"));

        // 离线时从缓存列出城市和字母索引
        server.stop();
        KG_Change_city_page offline = open(KG_Change_city_page.class, intent);
        ListView cached = offline.findViewById(R.id.change_city_lv);
        waitFor(() -> cached.getAdapter().getCount() == 3);
        assertEquals(List.of("B", "G", "S"), com.garteno.kangou.sqlite_util.Kg_DBUtil.get_cache_gcity_letter(offline));
        cached.performItemClick(null, 2, 2);
        assertEquals(200, org.robolectric.Shadows.shadowOf(offline).getResultCode());
        assertEquals("2", org.robolectric.Shadows.shadowOf(offline).getResultIntent().getStringExtra("cityid"));
    }

    /** The device's geocoder: names the city of a point in Beijing, and no other. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude < 39.4 || latitude > 41.1 || longitude < 115.4 || longitude > 117.5) return new ArrayList<>();
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void theLocatedCityIsOfferedOnTheCityPageAndTappingItChoosesIt() {
        placeDevice(116.4105, 39.9110);
        KG_home_page home = open(KG_home_page.class);
        KG_Change_city_page city = open(KG_Change_city_page.class, next(home));
        ListView cities = city.findViewById(R.id.change_city_lv);
        waitFor(() -> cities.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, city.findViewById(R.id.ll_gcity).getVisibility());
        assertEquals("北京", text(city, R.id.tv_gcity));
        click(city, R.id.tv_gcity);
        assertEquals(200, org.robolectric.Shadows.shadowOf(city).getResultCode());
        assertEquals("1", org.robolectric.Shadows.shadowOf(city).getResultIntent().getStringExtra("cityid"));
    }

    @Test
    public void movieSearchFindsAMatchAndAnEmptyKeyFindsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KG_Search_page.class).putExtra("type", "MOVIE");
        KG_Search_page search = open(KG_Search_page.class, intent);
        ListView movies = search.findViewById(R.id.search_movie_lv);
        ((android.widget.EditText) search.findViewById(R.id.search_et)).setText("星际");
        click(search, R.id.search_btn);
        waitFor(() -> movies.getAdapter() != null && movies.getAdapter().getCount() == 1);
        movies.performItemClick(null, 0, 0);
        Intent detail = next(search);
        assertEquals(KG_Movie_detail_page.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("mid"));

        ((android.widget.EditText) search.findViewById(R.id.search_et)).setText("");
        ShadowToast.reset();
        click(search, R.id.search_btn);
        waitForToast("没有找到");
    }

    @Test
    public void serverDownGivesTheNetworkErrorToast() {
        server.stop();
        KG_home_page home = open(KG_home_page.class);
        waitForToast(home.getString(R.string.internet_error));
    }
}
