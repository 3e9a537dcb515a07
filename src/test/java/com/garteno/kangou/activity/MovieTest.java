/*
 * Checks the movie detail page against the local server. It covers the page's fields and stills,
 * the coming-soon variant, the favourite heart for logged-out and logged-in users, and posting
 * comments. movie builds the launch intent. openMovie opens the page and waits for the director
 * text, which serves as the sign that the details have loaded. The favourite and comment tests
 * move back and forth between pages on shared server state, so their steps must stay in order.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Movie details, comments, stills and favourites. */
public class MovieTest extends KangouTestBase {

    /**
     * Builds the launch intent with the mid and name extras. Callers chain more extras onto it,
     * such as scores or movie.
     */
    private Intent movie(String mid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), KG_Movie_detail_page.class).putExtra("mid", mid).putExtra("name", name);
    }

    private KG_Movie_detail_page openMovie(Intent intent) {
        KG_Movie_detail_page page = open(KG_Movie_detail_page.class, intent);
        // Details arrive asynchronously. A non-empty director field is taken to mean they have
        // been filled in.
        waitFor(() -> !text(page, R.id.movie_detail_director).isEmpty());
        return page;
    }

    @Test
    public void openingAMovieShowsItsFieldsAndAStillOpensTheViewerAtItsIndex() {
        // A passed score of 9.2 is split at the point into "9" and ".2" across two views.
        KG_Movie_detail_page page = openMovie(movie("101", "星际穿越").putExtra("scores", "9.2"));
        assertEquals("克里斯托弗·诺兰", text(page, R.id.movie_detail_director));
        assertEquals("科幻/冒险", text(page, R.id.movie_detail_type));
        assertEquals("169分钟", text(page, R.id.movie_detail_duration));
        assertEquals("IMAX3D", text(page, R.id.movie_detail_version));
        assertEquals("9", text(page, R.id.movie_detail_score1));
        assertEquals(".2", text(page, R.id.movie_detail_score2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.movie_detail_bottom_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_movie_soon).getVisibility());

        GridView stills = page.findViewById(R.id.movie_detail_gv);
        assertEquals(3, stills.getAdapter().getCount());
        // Clicking the third still (position 2) must start the viewer with index 2. The viewer
        // then opens on item 2 of its three pages.
        stills.performItemClick(null, 2, 2);
        Intent viewer = next(page);
        assertEquals(2, viewer.getIntExtra("index", 0));
        KG_movie_xiangqing_juzhao juzhao = open(KG_movie_xiangqing_juzhao.class, viewer);
        android.support.v4.view.ViewPager pager = juzhao.findViewById(R.id.movie_juzhao_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // Buy goes to the cinema list with the movie id in the extra mId, not mid, and with from
        // set to movie_detail.
        click(page, R.id.movie_detail_buy);
        Intent buy = next(page);
        assertEquals(KG_Cinema_list_page.class.getName(), buy.getComponent().getClassName());
        assertEquals("101", buy.getStringExtra("mId"));
        assertEquals("movie_detail", buy.getStringExtra("from"));
    }

    @Test
    public void aComingSoonMovieHidesTheBuyBar() {
        // The extra movie=soon hides the bottom buy bar and shows the coming-soon block instead.
        KG_Movie_detail_page page = openMovie(movie("201", "小王子").putExtra("movie", "soon"));
        assertEquals(View.GONE, page.findViewById(R.id.movie_detail_bottom_ll).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_movie_soon).getVisibility());
    }

    @Test
    public void theHeartAsksALoggedOutUserToLogIn() {
        KG_Movie_detail_page page = openMovie(movie("101", "星际穿越"));
        assertEquals("9", text(page, R.id.movie_detail_score1)); // 无 scores 时用服务器的评分
        // While logged out, the heart opens the Mine page with mark mdetail instead of saving a
        // favourite.
        click(page, R.id.movie_detail_heart_iv);
        Intent login = next(page);
        assertEquals(KG_Mine_page.class.getName(), login.getComponent().getClassName());
        assertEquals("mdetail", login.getStringExtra("mark"));
    }

    @Test
    public void aFavouriteIsAddedListedAndRemoved() throws Exception {
        loggedIn("13800000001", "abc123");
        KG_Movie_detail_page page = openMovie(movie("102", "大闹天宫"));
        View heart = page.findViewById(R.id.movie_detail_heart_iv);
        click(page, R.id.movie_detail_heart_iv);
        // The heart becomes selected once the favourite is saved, so waiting on it covers the
        // round trip to the server.
        waitFor(heart::isSelected);

        KG_Mine_collect_page collect = open(KG_Mine_collect_page.class);
        ListView list = collect.findViewById(R.id.mine_collect_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("大闹天宫", ((android.widget.TextView) row.findViewById(R.id.mine_collect_name)).getText().toString());
        // The score of 7 for movie 102 comes from the server's data, not from the intent.
        assertEquals("7", ((android.widget.TextView) row.findViewById(R.id.mine_collect_score1)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("102", next(collect).getStringExtra("mid"));

        // A second tap on the still-open detail page removes the favourite. The toasts are cleared
        // so that only the empty-list toast can satisfy the wait.
        click(page, R.id.movie_detail_heart_iv);
        waitFor(() -> !heart.isSelected());
        ShadowToast.reset();
        open(KG_Mine_collect_page.class);
        waitForToast("暂无收藏影片");
    }

    @Test
    public void aCommentIsPostedAndListedAndAnEmptyOneRefused() throws Exception {
        loggedIn("13800000002", "abc123");
        KG_Movie_detail_page page = openMovie(movie("103", "归来"));
        // The comment page is told that its id is a movie id through idtype=mid.
        click(page, R.id.movie_detail_commont);
        Intent commentIntent = next(page);
        assertEquals("mid", commentIntent.getStringExtra("idtype"));
        KG_Movie_comment_page comment = open(KG_Movie_comment_page.class, commentIntent);

        // An empty comment must give a toast and leave the page open.
        click(comment, R.id.movie_comment);
        assertEquals("请输入评论类容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.ed_moview_comment)).setText("等待与记忆");
        // An expression face is picked before the comment is posted.
        click(comment, R.id.im_face3);
        // 同时分享到新浪微博：替身无法登录账号，分享失败不影响发表
        ((android.widget.RadioButton) comment.findViewById(R.id.comment_share_sina)).setChecked(true);
        click(comment, R.id.movie_comment);
        waitFor(comment::isFinishing);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());

        // Handing the detail page a result (code 0, no data) must make it reload the comments, and
        // the new comment must be the only row.
        shadowOf(page).receiveResult(commentIntent, 0, null);
        ListView comments = page.findViewById(R.id.movie_detail_lv);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("等待与记忆", ((android.widget.TextView) row.findViewById(R.id.movie_detail_commont_content)).getText().toString());

        // 表情表没有到达时点表情
        server.stop();
        // A new comment page is opened with the server down. The test passes as long as tapping a
        // face throws nothing.
        KG_Movie_comment_page offline = open(KG_Movie_comment_page.class, commentIntent);
        waitFor(() -> true);
        click(offline, R.id.im_face2);
    }
}
