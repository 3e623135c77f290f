/*
 * Robolectric tests of ZT_showActivity showing a subject's news list through
 * ListSubjectContentFragment. The open helper passes the fragment name and the subject id as
 * extras, and row counts are handed to TestServer.until because the list fills only after setup.
 * The tests cover the header and title, opening an item in NewsPlayer and sharing. They also cover
 * paging with the 查看更多 footer until nothing more comes, refreshing back to the first page, an
 * unknown subject, a cancelled request, and a fragment removed before its data arrives. more is
 * package-visible and is also used by SeachActivityTest.
 */
package com.smart.zjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.entity.News;
import com.smart.fragment.ListSubjectContentFragment;
import com.smart.player.NewsPlayer;
import com.smart.tools.OkHttpClientManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A subject (专题) as the home page opens it: send_string "fragment_subject_content", send_int_string = id. */
@RunWith(RobolectricTestRunner.class)
public class ZT_showActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    /**
     * The id goes in as a string extra, send_int_string, not as an int.
     */
    private ZT_showActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZT_showActivity.class)
                .putExtra("send_string", "fragment_subject_content").putExtra("send_int_string", id);
        return Robolectric.buildActivity(ZT_showActivity.class, i).setup().get();
    }

    private static ListView list(ZT_showActivity a) {
        return (ListView) a.findViewById(R.id.subject_content_list);
    }

    /**
     * Counts only the wrapped data rows; the HeaderViewListAdapter's own count also includes
     * header and footer views.
     */
    private static int rows(ZT_showActivity a) {
        return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the list's 查看更多 footer. */
    static void more(ListView list) {
        // The footer is taken to be the adapter's last position, count - 1, so its view is built
        // and clicked directly; this needs the footer to be the only view after the data rows.
        HeaderViewListAdapter h = (HeaderViewListAdapter) list.getAdapter();
        h.getView(h.getCount() - 1, null, list).performClick();
    }

    private static String text(ZT_showActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndListOpensAnItemAndShares() {
        ZT_showActivity a = open("1");
        TestServer.until(() -> rows(a) == 10);
        assertEquals("城市新闻专题", text(a, R.id.vodTitle_txt));
        assertEquals("城市新闻专题", text(a, R.id.subject_content_title));

        // Unlike the search list, position 3 arrives in the intent as position 3, so no header
        // view precedes this list's rows.
        list(a).performItemClick(null, 3, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("position", -1));
        // The whole loaded page of 10 items travels as SENDOBJECT, each tagged with the 专题 fname,
        // and SENDINT must equal the clicked item's id.
        List<?> items = (List<?>) open.getSerializableExtra("SENDOBJECT");
        assertEquals(10, items.size());
        assertEquals("专题", ((News) items.get(3)).getFname());
        assertEquals(open.getIntExtra("SENDINT", 0), (int) ((News) items.get(3)).getId());

        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String t = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text joins the 专题列表 label and the subject title, followed by a share link that
        // ends with subject id 1.
        assertTrue(t, t.contains("专题列表·城市新闻专题")
                && t.contains("http://www.county-media.example/share/special_bencandy_s.php?id=1"));
    }

    @Test
    public void loadMoreSendsTheCountHeldUntilNoMore() {
        ZT_showActivity a = open("1");
        TestServer.until(() -> rows(a) == 10);
        // The first footer tap brings two more rows, going from 10 to 12. The second brings
        // nothing and a 无更多内容 toast, leaving 12. Refresh then reloads only the first page of 10.
        more(list(a));
        TestServer.until(() -> rows(a) == 12);
        more(list(a));
        TestServer.until(() -> "无更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(a));
        ListSubjectContentFragment f = (ListSubjectContentFragment) a.getSupportFragmentManager().findFragmentById(R.id.zt_frame);
        f.onRefresh();
        TestServer.until(() -> rows(a) == 10);
    }

    @Test
    public void unknownSubjectSaysNoMoreAndAFailedLoadStopsTheIndicators() {
        // Subject 99 gets no items. The toast appears, no rows are shown, the title falls back to
        // 专题列表 and the loading dialog is closed.
        ZT_showActivity a = open("99");
        TestServer.until(() -> "无更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(a));
        assertEquals("专题列表", text(a, R.id.vodTitle_txt));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListSubjectContentFragment f = (ListSubjectContentFragment) a.getSupportFragmentManager().findFragmentById(R.id.zt_frame);
        f.onRefresh();
        // onRefresh shows the loading dialog at once; this is checked before any response can
        // arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        OkHttpClientManager.cancelTag(f); // the request fails
        // Even when the request is cancelled through the fragment as its tag, the dialog must end
        // up dismissed, so a failed load does not leave the indicator up.
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aListArrivingAfterTheScreenLeftIsStillTaken() {
        // A bare FragmentActivity hosts the fragment directly, with no ZT_showActivity around it.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListSubjectContentFragment f = ListSubjectContentFragment.createFragment("1");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The ListView reference is taken before removal so it can still be checked after the
        // fragment has left the activity.
        ListView list = (ListView) f.getView().findViewById(R.id.subject_content_list);
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow(); // left before the list arrives
        // Ten rows must still reach the removed fragment's list adapter, so the response is
        // expected to be applied even when the fragment is no longer added.
        TestServer.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
    }
}
