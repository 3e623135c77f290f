/*
 * Starts NewsPlayer, VoteActivity and NewsSingleVideoPlayer with the extras list screens send,
 * built by item(), and checks the web view's last loaded URL, the title, collecting, sharing, the
 * comment screen, swipe paging through the passed list and back handling. Lists come from HttpApi
 * through the test server. Collected state is a file named "news" plus the id under
 * FileUtil.COLLEC_NEWS_PATH, which tests create or delete beforehand.
 */
package com.smart.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.entity.User;
import com.smart.tools.FileUtil;
import com.smart.zjk.Comm_NewsActivity;
import com.smart.zjk.R;
import com.smart.zjk.VoteActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The item page (NewsPlayer, VoteActivity) opened with a list and a position, and the satellite live page. */
@RunWith(RobolectricTestRunner.class)
public class NewsPlayerTest {
    /**
     * Every item page URL the tests expect starts with this prefix.
     */
    private static final String SHARE = "http://www.tv-share.example/share/";

    @Before
    public void server() {
        TestServer.ensure();
    }

    /** The extras every list screen sends: SENDINT, SENDTEPY, position and the whole list. */
    static Intent item(Class<?> c, List<News> list, int position, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // The id goes as an int, cast from getId().
        i.putExtra("SENDINT", (int) list.get(position).getId());
        i.putExtra("SENDTEPY", type);
        i.putExtra("position", position);
        // Copied into an ArrayList so the extra is Serializable whatever list type the caller
        // passes.
        i.putExtra("SENDOBJECT", new ArrayList<News>(list));
        return i;
    }

    static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.video_single_webview)).getLastLoadedUrl();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.sing_vodTitle_txt)).getText().toString();
    }

    /** The text the share chooser carries. */
    static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, and the text sits in that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void back(Activity a) {
        // A full back press: down then up, both dispatched to the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void readsTheChosenItemCollectsSharesAndComments() {
        List<News> list = HttpApi.getNewsList(3).getDataList();
        News n = list.get(2);
        // An earlier collect file would make the first click uncollect, so any is removed first.
        new File(FileUtil.COLLEC_NEWS_PATH, "news" + n.getId()).delete();
        NewsPlayer a = Robolectric.buildActivity(NewsPlayer.class, item(NewsPlayer.class, list, 2, "news")).setup().get();
        assertEquals(SHARE + "showplay.php?aid=" + n.getId(), url(a));
        assertEquals(n.getFname(), title(a));

        View collect = a.findViewById(R.id.btn_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The toast appears at once but the file is written later, so only the file is waited for.
        TestServer.until(() -> FileUtil.fileIsExists(FileUtil.COLLEC_NEWS_PATH, "news" + n.getId()));
        collect.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // Uncollecting removes the file before the click returns, so no wait is needed.
        assertFalse(FileUtil.fileIsExists(FileUtil.COLLEC_NEWS_PATH, "news" + n.getId()));

        a.findViewById(R.id.btn_share).performClick();
        String text = shared(a);
        assertTrue(text, text.contains(n.getTitle()) && text.contains("showplay.php?aid=" + n.getId()));

        a.findViewById(R.id.btn_comment).performClick();
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Comm_NewsActivity.class.getName(), c.getComponent().getClassName());
        assertEquals(n.getId(), ((News) c.getSerializableExtra("SENDOBJECT")).getId());
    }

    /** A horizontal swipe on the screen from x = fromX by dx. */
    public static void swipe(Activity a, float fromX, float dx) {
        long t = SystemClock.uptimeMillis();
        // The finger moves dx along x but drifts only 10 px down, so the gesture reads as a
        // horizontal swipe.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, fromX + dx / 2, 305, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, fromX + dx, 310, 0));
    }

    @Test
    public void swipingMovesToTheNextOrPreviousItemOfTheList() {
        List<News> list = HttpApi.getNewsList(3).getDataList();
        News next = list.get(2);
        // Only the next item is marked collected, so the checkbox must turn from off to on as the
        // page changes.
        FileUtil.saveFile(FileUtil.COLLEC_NEWS_PATH, "news" + next.getId(), "{}");
        NewsPlayer a = Robolectric.buildActivity(NewsPlayer.class, item(NewsPlayer.class, list, 1, "news")).setup().get();
        assertFalse(((CheckBox) a.findViewById(R.id.btn_collect)).isChecked());
        // Swiping left by 200 from x = 280 moves from position 1 to position 2.
        swipe(a, 280, -200);
        assertEquals(SHARE + "showplay.php?aid=" + next.getId(), url(a));
        assertEquals(next.getFname(), title(a));
        assertTrue(((CheckBox) a.findViewById(R.id.btn_collect)).isChecked());
        a.findViewById(R.id.btn_comment).performClick();
        assertEquals(next.getId(), ((News) shadowOf(a).getNextStartedActivity().getSerializableExtra("SENDOBJECT")).getId());
        // Three right swipes from position 2 pass 1 and 0, and the third leaves the page on item
        // 0.
        swipe(a, 40, 200);
        swipe(a, 40, 200);
        swipe(a, 40, 200);
        assertEquals(SHARE + "showplay.php?aid=" + list.get(0).getId(), url(a));
        // Swiping leaves the collect file alone, so the test removes it itself.
        assertTrue(FileUtil.fileIsExists(FileUtil.COLLEC_NEWS_PATH, "news" + next.getId()));
        new File(FileUtil.COLLEC_NEWS_PATH, "news" + next.getId()).delete();
    }

    @Test
    public void backLeavesFullScreenVideoFirstThenTheScreen() {
        List<News> list = HttpApi.getColInfosList(91).getDataList();
        NewsPlayer a = Robolectric.buildActivity(NewsPlayer.class, item(NewsPlayer.class, list, 0, "live")).setup().get();
        WebView web = (WebView) a.findViewById(R.id.video_single_webview);
        // A plain view with a no-op callback makes the page go full screen; the view lands in
        // video_single_view.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(a), () -> { });
        ViewGroup full = (ViewGroup) a.findViewById(R.id.video_single_view);
        assertEquals(1, full.getChildCount());
        // The first back press only removes the full-screen view and shows the web view again.
        back(a);
        assertEquals(0, full.getChildCount());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void liveItemLoadsItsWapPage() {
        List<News> list = HttpApi.getNewsList(3).getDataList();
        Intent i = item(NewsPlayer.class, list, 0, "news");
        // With livetype ifhdlive the page loads wapurl instead of the usual showplay address.
        i.putExtra("livetype", "ifhdlive").putExtra("wapurl", SHARE + "showlive.php?id=1");
        NewsPlayer a = Robolectric.buildActivity(NewsPlayer.class, i).setup().get();
        assertEquals(SHARE + "showlive.php?id=1", url(a));
    }

    @Test
    public void messageItemWithoutPictureTakesItsTitleAndShares() {
        // as the message list opens it: a one-item list, SENDTITLE and SENDTEPY "news"
        News n = new News();
        // Only an id and a title are set, as a message carries no picture.
        n.setId(1001);
        n.setTitle("新闻推荐");
        List<News> one = new ArrayList<News>();
        one.add(n);
        // SENDTITLE replaces the item's own title in the header.
        Intent i = item(NewsPlayer.class, one, 0, "news").putExtra("SENDTITLE", "消息详情");
        NewsPlayer a = Robolectric.buildActivity(NewsPlayer.class, i).setup().get();
        assertEquals("消息详情", title(a));
        a.findViewById(R.id.btn_share).performClick();
        assertTrue(shared(a).contains("showplay.php?aid=1001"));
    }

    @Test
    public void votePageCarriesTheLoggedInUser() {
        User u = new User();
        u.setUid(1);
        u.setName("demo");
        u.setPassword("123456");
        MyApplication.getApp().setCurrentUser(u);
        List<News> list = HttpApi.getNewsList(71).getDataList();
        int v = 0;
        // Finds the first item marked as a vote; if none is, the index runs past the list and
        // throws.
        while (list.get(v).getIfVote() != 1) {
            v++;
        }
        VoteActivity a = Robolectric.buildActivity(VoteActivity.class, item(VoteActivity.class, list, v, "news")).setup().get();
        // The vote page URL carries the current user's name and password as query parameters.
        assertEquals(SHARE + "showplayatc.php?id=" + list.get(v).getId() + "&username=demo&password=123456", url(a));
    }

    @Test
    public void satelliteLiveGoesBackInPageHistoryThenCloses() {
        // No extras are passed; the page loads a fixed address.
        NewsSingleVideoPlayer a = Robolectric.buildActivity(NewsSingleVideoPlayer.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.video_single_webview);
        assertEquals("http://www.videoshare.example/share/getwapurl.php?url=6", shadowOf(web).getLastLoadedUrl());
        assertEquals("卫视直播", title(a));
        // While the page can go back, a back press calls goBack once instead of finishing.
        shadowOf(web).setCanGoBack(true);
        back(a);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(a);
        assertTrue(a.isFinishing());
    }
}
