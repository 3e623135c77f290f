package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannelio.db.DBHelper;
import com.smart.TestServer;
import com.smart.baoliao.BaoliaoActivity;
import com.smart.cvms.HttpApi;
import com.smart.entity.BaoLiao;
import com.smart.fragment.ListInteractionFragMent;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tip-off community as the home page opens it (InteractionActivity, no extras: column 1). */
@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {
    private InteractionActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        DBHelper.getInstance().close(); // the helper is a singleton: start each test on this test's database
        a = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        assertEquals("互动社区", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        TestServer.until(() -> rows().getCount() > 0);
    }

    private XListView list() {
        return (XListView) a.findViewById(R.id.list_view);
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private BaoLiao row(int i) {
        return (BaoLiao) rows().getItem(i);
    }

    private ListInteractionFragMent fragment() {
        return (ListInteractionFragMent) a.getSupportFragmentManager().findFragmentById(R.id.vod_fragment);
    }

    private int find(boolean video) {
        for (int i = 0; i < rows().getCount(); i++) {
            if (!"null".equals(row(i).getVodid()) == video && row(i).getImageurls().size() > 0) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /** A tip-off posted by the demo member straight to the server (text only). */
    static void post(String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.upload-host.example/do/myapi/upload.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("uid=1&type=image&message=" + java.net.URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static BaoLiao onServer(int id) {
        for (BaoLiao b : HttpApi.getInteractionInfosList(1).getDataList()) {
            if (b.getId() == id) {
                return b;
            }
        }
        for (BaoLiao b : HttpApi.getMoreInteractionInfosList(1, id + 1).getDataList()) {
            if (b.getId() == id) {
                return b;
            }
        }
        throw new AssertionError("tip-off " + id + " not on the server");
    }

    @Test
    public void listRefreshesAndLoadsMoreByLastId() throws Exception {
        for (int i = 0; i < 11; i++) {
            post("测试爆料" + i);
        }
        fragment().onRefresh();
        TestServer.until(() -> rows().getCount() == 10 && row(0).getDescription().equals("测试爆料10"));
        int last = row(9).getId();
        fragment().onLoadMore();
        TestServer.until(() -> rows().getCount() > 10);
        assertTrue(row(10).getId() < last);
        fragment().onRefresh();
        TestServer.until(() -> rows().getCount() == 10);

        View v = rows().getView(0, null, list());
        assertEquals("测试爆料10", ((TextView) v.findViewById(R.id.content)).getText().toString());
        assertEquals("演示用户", ((TextView) v.findViewById(R.id.user_name)).getText().toString());
        assertEquals("赞0", ((TextView) v.findViewById(R.id.bottom_good_count)).getText().toString());
    }

    @Test
    public void aTipOffIsLikedOnlyOnce() {
        int i = find(false);
        BaoLiao b = row(i);
        int before = onServer(b.getId()).getDing();
        View v = rows().getView(i, null, list());
        v.findViewById(R.id.bottom_good_image).performClick();
        assertEquals("赞" + (b.getDing() + 1), ((TextView) v.findViewById(R.id.bottom_good_count)).getText().toString());
        TestServer.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DBHelper.getInstance().isClick(b.getId()));
        assertEquals(before + 1, onServer(b.getId()).getDing());

        rows().getView(i, v, list()).findViewById(R.id.bottom_good_image).performClick();
        assertEquals("已点过赞啦", ShadowToast.getTextOfLatestToast());
        TestServer.until(() -> true);
        assertEquals(before + 1, onServer(b.getId()).getDing());
    }

    @Test
    public void rowOpensTheDetailAndCountsTheView() {
        BaoLiao b = row(0);
        int hits = onServer(b.getId()).getHits();
        list().performItemClick(null, 1, 0); // row 0 under the pull header
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(b.getId(), ((BaoLiao) open.getSerializableExtra("SENDOBJECT")).getId());
        assertEquals(hits + 1, row(0).getHits());
        TestServer.until(() -> onServer(b.getId()).getHits() == hits + 1);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnMedia() {
        int video = find(true);
        int images = find(false);
        View v = rows().getView(images, null, list());
        assertEquals(View.VISIBLE, v.findViewById(R.id.talk_gridviwe).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.video_view).getVisibility());
        rows().getView(video, v, list());
        assertEquals(View.GONE, v.findViewById(R.id.talk_gridviwe).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.video_view).getVisibility());
        rows().getView(images, v, list());
        assertEquals(View.VISIBLE, v.findViewById(R.id.talk_gridviwe).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void handleButtonOpensTheComposeScreenAndBackCloses() {
        a.findViewById(R.id.handle_button).performClick();
        assertEquals(BaoliaoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_menu).performClick();
        assertTrue(a.isFinishing());
    }
}
