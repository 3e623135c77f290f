/*
 * Opens news and video column screens with the two extras the home page passes and checks what
 * they load. The tests cover paging by last id, refresh, vote rows that need a login, an empty
 * column and the TV paper page. The static helpers open, rows, row and tap are package-visible.
 * tap adds one to skip the list's pull header and returns the intent Robolectric recorded.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.entity.News;
import com.smart.entity.User;
import com.smart.fragment.ListNewsFragMent;
import com.smart.player.NewsPlayer;
import com.smart.user.UserLogin;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.smart.zjk.VoteActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News and video columns (NewsActivity / VodActivity) as the home page opens them: vod_title + vod_id. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    static <T extends BaseActivity> T open(Class<T> c, String title, int id) {
        // vod_title sets the title bar and vod_id picks the column the screen loads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("vod_title", title).putExtra("vod_id", id);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ListAdapter rows(BaseActivity a) {
        return ((HeaderViewListAdapter) ((XListView) a.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    static News row(BaseActivity a, int i) {
        return (News) rows(a).getItem(i);
    }

    /** Taps data row i the way a finger does (the list's pull header is row 0) and returns the screen it starts. */
    static Intent tap(BaseActivity a, int i) {
        XListView list = (XListView) a.findViewById(R.id.list_view);
        list.performItemClick(null, i + 1, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void newsColumnLoadsRefreshesAndPagesByLastId() {
        NewsActivity a = open(NewsActivity.class, "新闻资讯", 3);
        assertEquals("新闻资讯", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        // The first page holds ten rows.
        TestServer.until(() -> rows(a).getCount() == 10);
        assertEquals(0, rows(a).getItemViewType(0)); // the big-picture row
        ListNewsFragMent f = (ListNewsFragMent) a.getSupportFragmentManager().findFragmentById(R.id.vod_news_fragment);
        int last = row(a, 9).getId();
        // In this data, loading more adds two rows. Their ids fall below the previous last id and
        // keep descending.
        f.onLoadMore();
        TestServer.until(() -> rows(a).getCount() == 12);
        assertTrue(row(a, 10).getId() < last && row(a, 11).getId() < row(a, 10).getId());
        // A refresh goes back to a single page of ten.
        f.onRefresh();
        TestServer.until(() -> rows(a).getCount() == 10);

        Intent open = tap(a, 2);
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals((int) row(a, 2).getId(), open.getIntExtra("SENDINT", 0));
        assertEquals("news", open.getStringExtra("SENDTEPY"));
        assertEquals(2, open.getIntExtra("position", -1));
        // The player receives the whole list of ten loaded rows under SENDOBJECT.
        assertEquals(10, ((List<?>) open.getSerializableExtra("SENDOBJECT")).size());
    }

    @Test
    public void voteItemNeedsLogin() {
        NewsActivity a = open(NewsActivity.class, "活动", 71);
        TestServer.until(() -> rows(a).getCount() == 3);
        // Stays -1 unless some row has ifVote 1. If several do, the loop keeps the last one.
        int vote = -1;
        for (int i = 0; i < 3; i++) {
            if (row(a, i).getIfVote() == 1) {
                vote = i;
            }
        }
        assertTrue(vote >= 0);
        // When logged out, tapping a vote row opens login and shows a toast instead of the vote
        // screen.
        assertEquals(UserLogin.class.getName(), tap(a, vote).getComponent().getClassName());
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

        User u = new User();
        u.setUid(1);
        u.setName("demo");
        u.setPassword("123456");
        // A user set directly on the application counts as logged in for the second tap.
        MyApplication.getApp().setCurrentUser(u);
        Intent open = tap(a, vote);
        assertEquals(VoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(vote, open.getIntExtra("position", -1));
    }

    @Test
    public void emptyColumnClosesTheProgressDialogWithNoRows() {
        // Column 9999 has no rows. The test waits until the progress dialog is no longer showing,
        // then expects an empty list.
        NewsActivity a = open(NewsActivity.class, "空栏目", 9999);
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(a).getCount());
    }

    @Test
    public void videoColumnOpensItemsAsLive() {
        VodActivity a = open(VodActivity.class, "微视频", 91);
        assertEquals("微视频", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        TestServer.until(() -> rows(a).getCount() == 3);
        Intent open = tap(a, 1);
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        // A video column sends live as SENDTEPY where a news column sends news.
        assertEquals("live", open.getStringExtra("SENDTEPY"));
        assertEquals(1, open.getIntExtra("position", -1));
    }

    @Test
    public void tvNewsPaperHostsTheImageListOfColumn89() {
        // This screen takes no extras and shows its own column's four image-news rows.
        VodTVNews a = Robolectric.buildActivity(VodTVNews.class).setup().get();
        assertEquals("广电报", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        TestServer.until(() -> rows(a).getCount() == 4);
        assertTrue(((com.smart.entity.ImageNews) rows(a).getItem(0)).getDescription().startsWith("广电报"));
    }
}
