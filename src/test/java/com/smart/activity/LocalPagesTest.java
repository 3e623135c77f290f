/*
 * Opens several local pages under Robolectric against the test server. For each page it checks the
 * rows it lists and the screen each tap starts, reading the intents Robolectric records instead of
 * launching them. Shared helpers unwrap the list's header adapter, tap data rows one position
 * below the pull header, tap grid cells and read the title bar. The tests cover liking a host and
 * the host list's reload, a host row with no picture, the service grid and its scanner, the life
 * circle list, the travel entries and the county grid.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.smart.TestServer;
import com.smart.entity.Host;
import com.smart.entity.News;
import com.smart.entity.Xianqu;
import com.smart.player.HostSinglePlayer;
import com.smart.player.NewsPlayer;
import com.smart.player.QRSinglePlayer;
import com.smart.player.SinglePlayer;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.smart.zjk.XianquActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hosts, the service page (智慧张垣), the life circle, travel pages and the counties. */
@RunWith(RobolectricTestRunner.class)
public class LocalPagesTest {

    @Before
    public void server() {
        // Every page here loads from the test server, so it is started before each test.
        TestServer.ensure();
    }

    /**
     * Unwraps the header adapter so index 0 is the first data row.
     */
    private static ListAdapter rows(Activity a) {
        return ((HeaderViewListAdapter) ((XListView) a.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    private static Intent tapRow(Activity a, int i) {
        ((XListView) a.findViewById(R.id.list_view)).performItemClick(null, i + 1, 0);
        // The intent the tap started, or null when it started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent tapCell(Activity a, int grid, int i) {
        ((GridView) a.findViewById(grid)).performItemClick(null, i, i);
        // Grid cells have no header, so the cell index is passed as both position and id.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString();
    }

    @Test
    public void aHostIsLikedAndTheHostListRefreshes() {
        HostActivity a = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertEquals("主持人", title(a));
        // The host list holds three rows in the server's data. Row 0 uses view type 0, the big
        // row, and the others use type 1.
        TestServer.until(() -> rows(a).getCount() == 3);
        assertEquals(0, rows(a).getItemViewType(0)); // the big first row
        assertEquals(1, rows(a).getItemViewType(1));
        Host h = (Host) rows(a).getItem(1);
        assertTrue(h.getTitle().startsWith("主持人"));
        Intent open = tapRow(a, 1);
        assertEquals(HostSinglePlayer.class.getName(), open.getComponent().getClassName());
        HostSinglePlayer host = Robolectric.buildActivity(HostSinglePlayer.class, open).setup().get();
        // Before the like, the player shows the host's digg count as plain digits.
        assertEquals(String.valueOf(h.getDiggNum()), ((TextView) host.findViewById(R.id.host_good_count)).getText().toString());
        host.findViewById(R.id.host_good).performClick();
        TestServer.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the player and calling receiveResult hands its result code and data back the
        // way the platform would on return. The list is then expected to reload with a digg count
        // one higher.
        host.finish();
        shadowOf(a).receiveResult(open, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        TestServer.until(() -> rows(a).getCount() == 3 && ((Host) rows(a).getItem(1)).getDiggNum() == h.getDiggNum() + 1);
    }

    /** A host row rebound to a host without a picture shows none. */
    @Test
    public void aHostRowWithoutAPictureShowsNone() throws Exception {
        HostActivity a = Robolectric.buildActivity(HostActivity.class).setup().get();
        TestServer.until(() -> rows(a).getCount() == 3);
        ((Host) rows(a).getItem(2)).clearImageUrl();
        // Row 2's picture was cleared just before. The shared check in FMActivityTest receives
        // both row positions and the image view id.
        FMActivityTest.aRowWithoutAPictureShowsNone(rows(a), (ViewGroup) a.findViewById(R.id.list_view), 1, 2, R.id.vod_image);
    }

    @Test
    public void serviceGridOpensEachPageAndTheScanner() {
        VodBianMinActivity a = Robolectric.buildActivity(VodBianMinActivity.class).setup().get();
        assertEquals("智慧张垣", title(a));
        // names and urls run in parallel by cell index. null marks the scan cell, which opens the
        // scanner instead of a web page.
        String[] names = {"挂号", "快递查询", "电力查询", "天气预报", "扫一扫", "旅游"};
        String[] urls = {"1", "2", "3", "4", null, "5"};
        assertEquals(6, ((GridView) a.findViewById(R.id.bianmin_gridView)).getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            Intent open = tapCell(a, R.id.bianmin_gridView, i);
            if (urls[i] == null) {
                assertEquals(MipcaActivityCapture.class.getName(), open.getComponent().getClassName());
            } else {
                assertEquals(SinglePlayer.class.getName(), open.getComponent().getClassName());
                assertEquals(names[i], open.getStringExtra("player_title"));
                // Each web cell's target is one fixed address with the cell's url value appended.
                // Cell 0 ends in url=1.
                assertEquals("http://www.city-portal.example/share/getwapurl.php?url=" + urls[i],
                        open.getStringExtra("target_address"));
            }
        }
        // Below the grid, the page lists three news rows. Tapping data row 2 opens the news player
        // with that row's id and position, and the COLECTABLE extra set.
        TestServer.until(() -> rows(a).getCount() == 3);
        News n = (News) rows(a).getItem(2);
        Intent open = tapRow(a, 2);
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals((int) n.getId(), open.getIntExtra("SENDINT", 0));
        assertEquals(2, open.getIntExtra("position", -1));
        assertTrue(open.getBooleanExtra("COLECTABLE", false));
    }

    @Test
    public void theScannerOpensTheResultPageOfTheTextItReads() {
        MipcaActivityCapture a = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // The scanner's views are reached by position. The content root's first child holds the
        // form, child 1 is the text field and child 2 is the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(2).performClick();
        // With the field empty, the button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) form.getChildAt(1)).setText("http://www.city-portal.example/share/getwapurl.php?url=2");
        form.getChildAt(2).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(QRSinglePlayer.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.city-portal.example/share/getwapurl.php?url=2", open.getStringExtra("target_address"));
        // After starting the result page, the scanner finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void lifeCircleListsTheServiceColumn() {
        LifeCActivity a = Robolectric.buildActivity(LifeCActivity.class).setup().get();
        assertEquals("生活圈", title(a));
        // The life circle's first row comes from the service column. Its target address ends with
        // the news id.
        TestServer.until(() -> rows(a).getCount() == 3);
        News n = (News) rows(a).getItem(0);
        assertTrue(n.getTitle().startsWith("便民信息"));
        Intent open = tapRow(a, 0);
        assertEquals(SinglePlayer.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.citynews.example/share/bencandy.php?aid=" + n.getId(),
                open.getStringExtra("target_address"));
    }

    @Test
    public void travelEntriesOpenTheirPages() {
        TravelActivity a = Robolectric.buildActivity(TravelActivity.class).setup().get();
        assertEquals("出行参考", title(a));
        // ids and kinds run in parallel. Each travel entry opens a page whose path contains its
        // kind.
        int[] ids = {R.id.travel_airport, R.id.travel_coach, R.id.travel_train};
        String[] kinds = {"flight", "bus", "train"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals("http://m.46644.com/" + kinds[i] + "/?tpltype=weixin", open.getStringExtra("target_address"));
            assertNotNull(open.getStringExtra("player_title"));
        }
    }

    @Test
    public void countiesLoadRefreshAndOpenTheirPages() {
        XianquActivity a = Robolectric.buildActivity(XianquActivity.class).setup().get();
        assertEquals("直通县区", title(a));
        GridView grid = (GridView) a.findViewById(R.id.xianqu_gridview);
        // The grid adapter exists only after the first load, so null is ruled out before counting.
        TestServer.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // After onRefresh the count must settle at 3 again rather than grow.
        a.onRefresh();
        TestServer.until(() -> grid.getAdapter().getCount() == 3);
        Xianqu x = (Xianqu) grid.getAdapter().getItem(1);
        // Cell 1's bound name must equal the item's title.
        assertEquals(x.getTitle(), ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.itemName))
                .getText().toString());
        Intent open = tapCell(a, R.id.xianqu_gridview, 1);
        assertEquals(SinglePlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(x.getJumpurl(), open.getStringExtra("target_address"));
        assertEquals(x.getTitle(), open.getStringExtra("player_title"));
    }
}
