/*
 * Robolectric tests of SeachActivity's search. One test walks the whole flow. An empty query gives
 * a toast, and a query with no match gives another toast and no rows. A match fills ten rows whose
 * titles contain the query, and tapping the footer loads two more, older rows exactly once.
 * Pull-to-refresh on the hosted ListNewsFragment_null drops back to the first ten, and tapping a
 * row starts NewsPlayer. The other test calls HttpApi.getMoresearchNewsList directly with a
 * Chinese title and only requires a non-empty result.
 */
package com.smart.zjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.smart.TestServer;
import com.smart.cvms.HttpApi;
import com.smart.entity.NewsList;
import com.smart.entity.News;
import com.smart.fragment.ListNewsFragment_null;
import com.smart.player.NewsPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search by title: the button search, its load-more after the last id and its pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class SeachActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    /**
     * The list view's adapter is a HeaderViewListAdapter around the real rows, so counts and items
     * come from the wrapped adapter and exclude header and footer views.
     */
    private static ListAdapter rows(SeachActivity a) {
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void searchesPagesRefreshesAndOpensAResult() {
        SeachActivity a = Robolectric.buildActivity(SeachActivity.class).setup().get();
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        EditText q = (EditText) a.findViewById(R.id.etSearch);

        a.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入搜索信息...", ShadowToast.getTextOfLatestToast());

        q.setText("没有这样的新闻");
        a.findViewById(R.id.btnSearch).performClick();
        TestServer.until(() -> "无相关信息...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(a).getCount());

        q.setText("新闻资讯");
        a.findViewById(R.id.btnSearch).performClick();
        TestServer.until(() -> rows(a).getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertTrue(((News) rows(a).getItem(i)).getTitle().contains("新闻资讯"));
        }
        // The tenth row's id is kept because the next page is expected to hold only items with
        // lower ids than the last one shown.
        int last = ((News) rows(a).getItem(9)).getId();
        ZT_showActivityTest.more((ListView) a.findViewById(R.id.list_view));
        TestServer.until(() -> rows(a).getCount() == 12);
        // After the count reaches 12 the test waits one more second, so a repeated page load, if
        // one were sent, could arrive and push the count past 12 before it is checked again.
        long settle = System.currentTimeMillis() + 1000;
        TestServer.until(() -> System.currentTimeMillis() > settle);
        assertEquals(12, rows(a).getCount()); // the next page once, not twice
        assertTrue(((News) rows(a).getItem(10)).getId() < last);

        // pull-to-refresh repeats the search (the title is sent encoded)
        ((ListNewsFragment_null) a.getSupportFragmentManager().findFragmentById(R.id.seach_fragment)).onRefresh();
        TestServer.until(() -> rows(a).getCount() == 10);

        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
    }

    @Test
    public void moreResultsOfAChineseTitleAreFetched() {
        NewsList more = HttpApi.getMoresearchNewsList("新闻资讯", 100000);
        assertTrue(more != null && more.size() > 0);
    }
}
