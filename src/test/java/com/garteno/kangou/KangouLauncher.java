/*
 * Runs the app end to end under Robolectric against a local KangouServer: opens the welcome
 * activity, steps through its guide pages, presses start and builds the tab activity from the
 * Intent that start launches. It then opens the home page with the same PicList extra the tabs
 * received, waits until both film lists have adapters, and prints the city, the banner title and
 * every film title in both lists.
 */
package com.garteno.kangou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.activity.KG_TabActivity;
import com.garteno.kangou.activity.KG_home_page;
import com.garteno.kangou.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): Robolectric as the host. Starts the backend stand-in on 127.0.0.1, runs WelcomeActivity,
 * goes through the guide pages to the tabs as a user would, and prints what the Movies tab shows.
 */
public class KangouLauncher extends KangouTestBase {

    @Test
    public void run() {
        System.out.println("== Kangou, backend stand-in on http://127.0.0.1:" + port + "/");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(() -> welcome.findViewById(R.id.welcomePager) != null);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcomePager);
        System.out.println("== guide pages: " + pager.getAdapter().getCount());
        // Starts at 1 because the pager opens on page 0; waitFor(() -> true) idles the main looper
        // once after each page change.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            waitFor(() -> true);
        }
        welcome.findViewById(R.id.btn_lastPager_start).performClick();
        // The start button's Intent is read from the shadow, so the tab activity can be built from
        // it.
        Intent tabs = next(welcome);
        KG_TabActivity tabActivity = Robolectric.buildActivity(KG_TabActivity.class, tabs).setup().get();
        // the tab host's first tab: the Movies tab, with the banners handed on
        Intent movies = new Intent(tabActivity, KG_home_page.class).putExtra("PicList", tabs.getSerializableExtra("PicList"));
        KG_home_page home = open(KG_home_page.class, movies);
        ListView now = home.findViewById(R.id.movie_listview);
        ListView soon = home.findViewById(R.id.movie_listview_soon);
        // Both lists load from background answers; printing waits until both adapters are set.
        waitFor(() -> now.getAdapter() != null && soon.getAdapter() != null);
        System.out.println("== city: " + text(home, R.id.top_left_city));
        System.out.println("== banner: " + text(home, R.id.tv_title));
        System.out.println("== now showing:");
        print(now, R.id.tv_home_item_now_title);
        home.findViewById(R.id.iv_home_title_soon_ll).performClick();
        System.out.println("== coming soon:");
        print(soon, R.id.tv_home_item_soon_title);
        shadowOf(home).getNextStartedActivity();
    }

    private void print(ListView list, int titleId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row from the adapter instead of reading the list's children, so rows
            // that are not laid out are printed too.
            System.out.println("   " + ((TextView) adapter.getView(i, null, list).findViewById(titleId)).getText());
        }
    }
}
