/*
 * Drives the tip-off community screen under Robolectric against the test server. Each test opens
 * the activity and waits until its list fragment has rows. It then works on the adapter wrapped
 * inside the list's header adapter. Helpers page through the list until a row of the wanted media
 * kind appears, post tip-offs straight to the server over HTTP, and read one tip-off back from the
 * server to compare counters. The tests cover refresh and paging by last id, a single like per
 * tip-off recorded in the local database, opening the detail with a hit count, row recycling, the
 * picture album, the video dialog and its timers, and the header buttons.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.VideoView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannelio.db.DBHelper;
import com.smart.TestServer;
import com.smart.baoliao.BaoliaoActivity;
import com.smart.cvms.HttpApi;
import com.smart.dialog.Alb_full;
import com.smart.dialog.PlayVideoDialog;
import com.smart.entity.BaoLiao;
import com.smart.player.LivePlayerActivityTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tip-off community as the home page opens it (InteractionActivity, no extras: column 1). */
@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {
    /**
     * The activity under test, built again before each test so no test sees another test's list.
     */
    private InteractionActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        DBHelper.getInstance().close(); // the helper is a singleton: start each test on this test's database
        // setup() runs the whole create-to-resume lifecycle, so the layout and the list fragment
        // exist before any lookup.
        a = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        assertEquals("互动社区", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        // Later helpers index rows directly, so setup does not finish until the adapter holds at
        // least one tip-off from the first load.
        TestServer.until(() -> rows().getCount() > 0);
    }

    private XListView list() {
        return (XListView) a.findViewById(R.id.list_view);
    }

    private ListAdapter rows() {
        // The XListView wraps its adapter in a HeaderViewListAdapter because of its header views.
        // The wrapped adapter counts from the first data row, so row(0) is the first tip-off,
        // while list positions are one higher.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private BaoLiao row(int i) {
        return (BaoLiao) rows().getItem(i);
    }

    private ListInteractionFragMent fragment() {
        return (ListInteractionFragMent) a.getSupportFragmentManager().findFragmentById(R.id.vod_fragment);
    }

    /** The first row with a video (or without) and at least n pictures, paging on until one is there. */
    private int find(boolean video, int n) {
        // Scans at most 50 pages. A row without video has a vodid equal to the literal string
        // "null", so the negated equals is true for rows with a video. For example, find(true, 1)
        // accepts a row with a real vodid and one image URL.
        for (int page = 0; page < 50; page++) {
            for (int i = 0; i < rows().getCount(); i++) {
                if (!"null".equals(row(i).getVodid()) == video && row(i).getImageurls().size() >= n) {
                    return i;
                }
            }
            // The count is taken before loading more, so the wait ends only once the next page has
            // actually added rows.
            int count = rows().getCount();
            fragment().onLoadMore();
            TestServer.until(() -> rows().getCount() > count);
        }
        // Reached only when 50 pages hold no matching row.
        throw new AssertionError("no such row");
    }

    /** A tip-off posted by the demo member straight to the server (text only). */
    static int post(String text) throws Exception {
        // Sends a form body as member uid 1 with type image and the URL-encoded message. The JSON
        // answer carries the new tip-off's id.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.upload-host.example/do/myapi/upload.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("uid=1&type=image&message=" + java.net.URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer fails the test before the body is parsed.
        assertEquals(200, c.getResponseCode());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token.
            return new org.json.JSONObject(in.useDelimiter("\\A").next()).getInt("id");
        }
    }

    /**
     * Looks first on the first page of column 1. It then asks for the page that follows last id id
     * + 1, so an older tip-off can still be found there. The test fails if the id is on neither
     * page.
     */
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
        // Posts 11 tip-offs so that more than one page of ten exists. newest keeps the id of the
        // last post.
        int newest = 0;
        for (int i = 0; i < 11; i++) {
            newest = post("测试爆料" + i);
        }
        // Copied into an effectively final local so the lambda below can read it.
        int mine = newest;
        fragment().onRefresh();
        // A page holds ten rows. Requiring row 0 to be at least the newest id shows that the
        // refresh picked up the posts.
        TestServer.until(() -> rows().getCount() == 10 && row(0).getId() >= mine);
        // The last id on the first page. Loading more must bring only older, smaller ids.
        int last = row(9).getId();
        fragment().onLoadMore();
        TestServer.until(() -> rows().getCount() > 10);
        assertTrue(row(10).getId() < last);
        // A refresh drops the extra page and goes back to a single page of ten.
        fragment().onRefresh();
        TestServer.until(() -> rows().getCount() == 10);

        // Binds row 0 straight from the adapter to check the shown text. The like count shows as
        // the 赞 prefix followed by ding.
        View v = rows().getView(0, null, list());
        assertEquals(row(0).getDescription(), ((TextView) v.findViewById(R.id.content)).getText().toString());
        assertEquals(row(0).getUserName(), ((TextView) v.findViewById(R.id.user_name)).getText().toString());
        assertEquals("赞" + row(0).getDing(), ((TextView) v.findViewById(R.id.bottom_good_count)).getText().toString());
    }

    @Test
    public void aTipOffIsLikedOnlyOnce() {
        // Picks a row without video that has two pictures, so the picture branch of the row is
        // bound.
        int i = find(false, 2);
        BaoLiao b = row(i);
        // The server count is read before the click, because the count held in the row may differ
        // from the server's.
        int before = onServer(b.getId()).getDing();
        View v = rows().getView(i, null, list());
        v.findViewById(R.id.bottom_good_image).performClick();
        // The count on the row goes up at once, before any server reply arrives.
        assertEquals("赞" + (b.getDing() + 1), ((TextView) v.findViewById(R.id.bottom_good_count)).getText().toString());
        TestServer.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The liked id is stored in the local database. That record is what refuses a second like.
        assertTrue(DBHelper.getInstance().isClick(b.getId()));
        assertEquals(before + 1, onServer(b.getId()).getDing());

        // Binds the same position into the recycled view v and clicks again. This time only the
        // already-liked toast may appear.
        rows().getView(i, v, list()).findViewById(R.id.bottom_good_image).performClick();
        assertEquals("已点过赞啦", ShadowToast.getTextOfLatestToast());
        // Gives queued work a turn before the server count is compared again, so a second request
        // would show up here.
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
        // The local row's hits rise at once. The server's count is then polled until it matches.
        assertEquals(hits + 1, row(0).getHits());
        TestServer.until(() -> onServer(b.getId()).getHits() == hits + 1);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnMedia() {
        int video = find(true, 1);
        int images = find(false, 2);
        // One convertView is bound to the picture row, then the video row, then the picture row
        // again. Each bind must set the visibility of both the grid and the video view, or the
        // previous row's media would stay on screen.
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
    public void picturesOpenFullScreenAndAVideoPlays() {
        int images = find(false, 2);
        View v = rows().getView(images, null, list());
        ((GridView) v.findViewById(R.id.talk_gridviwe)).performItemClick(null, 1, 1);
        // Clicking grid position 1 opens the album dialog on the second of two pictures, so the
        // index reads 2/2.
        Dialog album = ShadowDialog.getLatestDialog();
        assertTrue(album instanceof Alb_full);
        assertEquals("2/2", ((TextView) album.findViewById(R.id.vp_img_index)).getText().toString());
        ((ViewPager) album.findViewById(R.id.alb_viewpager)).setCurrentItem(0);
        // Moving the ViewPager to item 0 updates the label to 1/2.
        assertEquals("1/2", ((TextView) album.findViewById(R.id.vp_img_index)).getText().toString());
        album.findViewById(R.id.vp_fulldialog_back).performClick();
        assertFalse(album.isShowing());

        int video = find(true, 1);
        // video + 1 skips the pull header, which takes list position 0.
        list().performItemClick(null, video + 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the detail activity is
        // built from that intent.
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, open).setup().get();
        detail.findViewById(R.id.talkabout_image_content).performClick();
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play instanceof PlayVideoDialog);
        VideoView screen = (VideoView) play.findViewById(R.id.smp_videoview);
        // A video row keeps its video address as the first entry of its image URLs.
        assertEquals(row(video).getImageurls().get(0), shadowOf(screen).getVideoURIString());
        play.dismiss();
        assertEquals(View.GONE, screen.getVisibility()); // the player is released with the dialog
    }

    /** A video that fails to load stops its loading bar; a closed one stops its progress updates. */
    @Test
    public void aFailedOrClosedVideoStopsItsTimers() {
        list().performItemClick(null, find(true, 1) + 1, 0);
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.talkabout_image_content).performClick();
        Dialog play = ShadowDialog.getLatestDialog();
        VideoView screen = (VideoView) play.findViewById(R.id.smp_videoview);
        SeekBar loading = (SeekBar) play.findViewById(R.id.smp_first_load_seekbar);
        // Fires the error listener on the first dialog. The loading bar's progress is then sampled
        // and must stay the same over 200 ms of idling.
        shadowOf(screen).getOnErrorListener().onError(null, 1, 0);
        int at = loading.getProgress();
        LivePlayerActivityTest.idleFor(200);
        assertEquals(at, loading.getProgress());

        detail.findViewById(R.id.talkabout_image_content).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The second dialog is prepared and then dismissed. The time label is set to a marker so
        // that any later progress tick would overwrite it.
        shadowOf((VideoView) again.findViewById(R.id.smp_videoview)).getOnPreparedListener().onPrepared(null);
        again.dismiss();
        TextView time = (TextView) again.findViewById(R.id.smp_control_time_current);
        time.setText("-");
        LivePlayerActivityTest.idleFor(1000);
        assertEquals("-", time.getText().toString());

        // The third dialog is dismissed before prepare, so only the first-load bar was running.
        detail.findViewById(R.id.talkabout_image_content).performClick();
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.dismiss(); // before it has loaded
        SeekBar bar = (SeekBar) closed.findViewById(R.id.smp_first_load_seekbar);
        int left = bar.getProgress();
        LivePlayerActivityTest.idleFor(200);
        assertEquals(left, bar.getProgress());
    }

    @Test
    public void handleButtonOpensTheComposeScreenAndBackCloses() {
        // The compose screen starts without closing this one. The menu button then finishes it.
        a.findViewById(R.id.handle_button).performClick();
        assertEquals(BaoliaoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_menu).performClick();
        assertTrue(a.isFinishing());
    }
}
