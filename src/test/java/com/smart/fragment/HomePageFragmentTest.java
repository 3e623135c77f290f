/*
 * Builds ZJKMainActivity before each test, takes its HomePageFragment from main_content and waits
 * until the private loadCount is 4. Private state such as the carousel views, ticker list, adapter
 * and counter is read through field's reflection. next and opens read the next activity started on
 * the application, so each tap's target class and extras can be checked. The tests cover the
 * carousel, the emergency ticker, both grids, the centre picture, the two ad rows, refreshing and
 * leaving mid-refresh. logout clears the current user after each test.
 */
package com.smart.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.activity.CommonActivityTest;
import com.smart.adapter.HomePageAdapter;
import com.smart.app.MyApplication;
import com.smart.entity.Adv;
import com.smart.entity.EmergencyFirst;
import com.smart.entity.Index_img;
import com.smart.main.ZJKMainActivity;
import com.smart.player.LivePlayerActivityTest;
import com.smart.view.EmergencyView;
import com.smart.zjk.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home page as the main screen shows it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * Set by open before each test.
     */
    private HomePageFragment home;
    private ListView list;

    @Before
    public void open() {
        TestServer.ensure();
        ZJKMainActivity main = Robolectric.buildActivity(ZJKMainActivity.class).setup().get();
        home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        list = (ListView) home.getView().findViewById(R.id.hp_listview);
        // The first round of loads brings loadCount to 4; a refresh adds another 4.
        TestServer.until(() -> (Integer) field("loadCount") == 4);
    }

    /** The stored user outlives the test (SharedPreferencesUtil keeps its first preferences), so log out. */
    @After
    public void logout() {
        MyApplication.getApp().setCurrentUser(null);
    }

    @Test
    public void loadsEveryPartAndRefreshes() {
        List<View> pages = field("mListV");
        assertEquals(4, pages.size());
        // The first carousel page's caption must equal the title of the first Index_img entry.
        assertEquals(((Index_img) this.<List<?>>field("mListIndex").get(0)).getTitle(), text(pages.get(0), R.id.homepage_large_tv));
        // Of the four pages, page 2 shows its flag and page 0 hides it.
        assertEquals(View.VISIBLE, pages.get(2).findViewById(R.id.homepage_large_flag).getVisibility());
        assertEquals(View.GONE, pages.get(0).findViewById(R.id.homepage_large_flag).getVisibility());
        assertEquals(4, ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.scroll_prompt_home)).getAdapter().getCount());
        assertEquals(((EmergencyFirst) this.<List<?>>field("emergencyList").get(0)).getTitle(), tickerText().getText().toString());
        GridView grid = (GridView) home.getView().findViewById(R.id.homegpage_gridview);
        assertEquals(8, grid.getCount());
        assertEquals("直播", text(grid.getAdapter().getView(0, null, grid), R.id.gv_textview));
        assertEquals(1, this.<List<?>>field("mListData_center").size());
        ListAdapter rows = adapter();
        // Four list rows; rows 2 and 3 hold the ad blocks that
        // centrePictureAndAdBlocksOpenTheirItems taps, and each must show a non-empty caption.
        assertEquals(4, rows.getCount());
        assertTrue(text(rows.getView(2, null, list), R.id.homepage_large_tv).length() > 0);
        assertTrue(text(rows.getView(3, null, list), R.id.homepage_large_tv).length() > 0);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.getView().findViewById(R.id.hp_refresh_layout);
        // The refreshing flag is set by hand so that clearing it after the reload can be observed.
        refresh.setRefreshing(true);
        home.onRefresh();
        // Four more loads take the count from 4 to 8. Carousel and rows then still number 4 each,
        // so a refresh replaces them rather than appending.
        TestServer.until(() -> (Integer) field("loadCount") == 8);
        assertTrue(!refresh.isRefreshing());
        assertEquals(4, this.<List<View>>field("mListV").size());
        assertEquals(4, adapter().getCount());
    }

    @Test
    public void carouselPicturesOpenWhatTheirFlagsName() {
        List<View> pages = field("mListV");
        // Page 0 opens NewsPlayer with its item id, type "news" and the whole list of four as
        // SENDOBJECT.
        pages.get(0).performClick();
        Intent news = opens("com.smart.player.NewsPlayer");
        assertEquals(1001, news.getIntExtra("SENDINT", 0));
        assertEquals("news", news.getStringExtra("SENDTEPY"));
        assertEquals(4, ((List<?>) news.getSerializableExtra("SENDOBJECT")).size());
        pages.get(1).performClick();
        assertEquals("2", opens("com.smart.zjk.ZT_showActivity").getStringExtra("send_int_string"));
        // Page 2 needs a login. Without one it starts UserLogin with a toast; after
        // CommonActivityTest.login it opens VoteActivity with position 2.
        pages.get(2).performClick();
        opens("com.smart.user.UserLogin");
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        pages.get(3).performClick();
        assertTrue(opens("com.smart.zjk.ShowWapActivity").getStringExtra("SENDURL").contains("showlive.php"));
        CommonActivityTest.login();
        pages.get(2).performClick();
        Intent vote = opens("com.smart.zjk.VoteActivity");
        assertEquals(2, vote.getIntExtra("position", -1));
        Index_img item = this.<List<Index_img>>field("mListIndex").get(0);
        // Setting ifhdlive to 1 and an iframe URL on item 0 switches its tap to NewsPlayer in
        // "ifhdlive" mode, with that URL as wapurl.
        item.setIfhdlive(1);
        item.setIframeurl("http://www.tvstation.example/share/hd.php");
        pages.get(0).performClick();
        Intent hd = opens("com.smart.player.NewsPlayer");
        assertEquals("ifhdlive", hd.getStringExtra("livetype"));
        assertEquals("http://www.tvstation.example/share/hd.php", hd.getStringExtra("wapurl"));
    }

    @Test
    public void tickerScrollsAndOpensTheShownItem() {
        List<EmergencyFirst> items = field("emergencyList");
        TextView ticker = tickerText();
        ticker.performClick();
        Intent first = opens("com.smart.player.NewsPlayer");
        // The first shown title opens NewsPlayer with that item's id and the full ticker list.
        assertEquals((int) items.get(0).getId(), first.getIntExtra("SENDINT", 0));
        assertEquals(items.size(), ((List<?>) first.getSerializableExtra("SENDOBJECT")).size());
        int x = ticker.getScrollX();
        // Half a second of main-looper time must increase the text's scrollX, so the ticker is
        // moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ticker.getScrollX() > x);
        // Advances looper time one second at a time, for at most 300 steps, until the ticker shows
        // item 2's title. The cap ends the loop even if that title never appears.
        for (int i = 0; i < 300 && !ticker.getText().toString().equals(items.get(2).getTitle()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Item 2 has iftype "1", so tapping it opens ZT_showActivity with its jumpurl instead of
        // NewsPlayer.
        assertEquals("1", items.get(2).getIftype());
        ticker.performClick();
        assertEquals(items.get(2).getJumpurl(), opens("com.smart.zjk.ZT_showActivity").getStringExtra("send_int_string"));
    }

    @Test
    public void leavingWhileARefreshRunsIsNoCrash() {
        // A second main activity, separate from the one open built, so destroying it leaves the
        // fixture's activity in place.
        ActivityController<ZJKMainActivity> c = Robolectric.buildActivity(ZJKMainActivity.class).setup();
        ((HomePageFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
        // Destroyed right after a refresh starts. The following second of wall time lets the
        // answers arrive afterwards, and the test passes if none throws.
        c.pause().stop().destroy(); // back before the answers come
        long end = System.currentTimeMillis() + 1000;
        TestServer.until(() -> System.currentTimeMillis() > end);
    }

    /** A refresh that brings fewer titles than the ticker's current index starts the ticker over. */
    @Test
    public void tickerTakesAShorterList() {
        EmergencyView view = (EmergencyView) tickerText().getParent();
        TextView ticker = tickerText();
        // Moves the ticker to index 2 first, so a one-item list is shorter than the current index.
        for (int i = 0; i < 300 && !ticker.getText().toString().equals(this.<List<EmergencyFirst>>field("emergencyList").get(2).getTitle()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        view.setTextList(Arrays.asList("只有一条"));
        assertEquals("只有一条", ticker.getText().toString());
        // The restart also sets the text colour, compared here as the full ARGB int.
        assertEquals(0xFF1565C0, ticker.getCurrentTextColor());
    }

    /** The ticker moves only while it is on the window: a list set before, or a removal, leaves it still. */
    @Test
    public void tickerRunsOnlyWhileShown() {
        ViewGroup content = (ViewGroup) home.getActivity().findViewById(android.R.id.content);
        // A fresh EmergencyView, not yet attached, whose child 1 is the scrolling TextView, as in
        // tickerText.
        EmergencyView view = new EmergencyView(home.getActivity());
        TextView ticker = (TextView) view.getChildAt(1);
        view.setTextList(Arrays.asList("停水通知"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Before attachment, 500 ms of looper time must leave scrollX at 0.
        assertEquals(0, ticker.getScrollX());
        content.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ticker.getScrollX() > 0);
        content.removeView(view);
        int x = ticker.getScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After removal, the offset must stay where it was.
        assertEquals(x, ticker.getScrollX());
    }

    /** Ad entries past the first two get no row of their own. */
    @Test
    public void adsPastTheTwoAdRowsAddNoRow() {
        // Three Adv entries: every position the adapter counts must still yield a view.
        HomePageAdapter rows = new HomePageAdapter(home.getActivity(), Arrays.asList(new Adv(), new Adv(), new Adv()));
        for (int i = 0; i < rows.getCount(); i++) {
            assertNotNull(rows.getView(i, null, list));
        }
    }

    @Test
    public void gridCellsOpenTheirScreens() throws Exception {
        GridView grid = (GridView) home.getView().findViewById(R.id.homegpage_gridview);
        // One expected screen per cell, indexed by grid position. null marks cell 6, whose dialog
        // is tried separately below.
        String[] screens = {"com.smart.lunbo.LunboActivity", "com.smart.activity.VodVideoColActivity",
                "com.smart.activity.FMActivity", "com.smart.activity.NewsActivity", "com.smart.user.UserLogin",
                "com.smart.activity.VodActivity", null, "com.smart.activity.HostActivity"};
        for (int p = 0; p < 8; p++) {
            if (screens[p] != null) {
                // Without a login, cell 4 opens UserLogin and leaves the 请先登录 toast that is
                // checked after the loop.
                tap(grid, p);
                opens(screens[p]);
            }
        }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        CommonActivityTest.login();
        tap(grid, 4);
        Intent shake = opens("com.smart.player.SinglePlayer");
        assertEquals("摇摇乐", shake.getStringExtra("player_title"));
        // The URL carries the logged-in user's name and password as query parameters.
        assertTrue(shake.getStringExtra("target_address").endsWith("shake.php?username=demo&password=123456"));
        // Cell 6 shows a dialog fragment tagged "news" with three choices. rl_image opens
        // VodTVNews, and the other two open SinglePlayer titled 日报 and 晚报.
        int[] choices = {R.id.rl_image, R.id.rl_video, R.id.rl_night};
        String[] titles = {null, "日报", "晚报"};
        for (int c = 0; c < 3; c++) {
            tap(grid, 6);
            // Idling runs the dialog fragment's pending show, so findFragmentByTag can find it.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment papers = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("news");
            papers.getDialog().findViewById(choices[c]).performClick();
            Intent paper = opens(c == 0 ? "com.smart.activity.VodTVNews" : "com.smart.player.SinglePlayer");
            assertEquals(titles[c], paper.getStringExtra("player_title"));
            if (c > 0) { // the newspaper's own page
                // The target page is fetched, and its HTML must contain an h3 heading starting
                // with 张家口 followed by the title.
                assertTrue(LivePlayerActivityTest.get(paper.getStringExtra("target_address")).contains("<h3>张家口" + titles[c]));
            }
            // Idle again so the choice's follow-up work runs before the next round taps cell 6.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void centrePictureAndAdBlocksOpenTheirItems() {
        // The gg_top picture opens NewsPlayer with its item id.
        home.getView().findViewById(R.id.gg_top).performClick();
        assertEquals(1006, opens("com.smart.player.NewsPlayer").getIntExtra("SENDINT", 0));

        View row2 = adapter().getView(2, null, list);
        row2.findViewById(R.id.homepage_large_iv).performClick();
        assertEquals(1004, opens("com.smart.player.NewsPlayer").getIntExtra("SENDINT", 0));
        GridView grid3 = (GridView) row2.findViewById(R.id.homegpage_gridview3);
        String[] screens3 = {"com.smart.activity.NewsActivity", "com.smart.activity.VodActivity", null,
                "com.smart.activity.InteractionActivity", "com.smart.activity.NewsActivity",
                "com.smart.activity.NewsActivity", "com.smart.activity.NewsActivity", "com.smart.activity.NewsActivity"};
        // Expected vod_id per cell; 0 skips the id check.
        int[] ids3 = {3, 93, 0, 0, 109, 110, 111, 112};
        for (int p = 0; p < 8; p++) {
            tap(grid3, p);
            // next returns null when a cell starts nothing, as the null entry for cell 2 expects.
            Intent i = next();
            assertEquals(screens3[p], i == null ? null : i.getComponent().getClassName());
            if (ids3[p] > 0) {
                assertEquals(ids3[p], i.getIntExtra("vod_id", 0));
            }
        }

        View row3 = adapter().getView(3, null, list);
        row3.findViewById(R.id.homepage_large_iv).performClick();
        assertEquals("1", opens("com.smart.zjk.ZT_showActivity").getStringExtra("send_int_string"));
        GridView grid2 = (GridView) row3.findViewById(R.id.homegpage_gridview2);
        String[] screens2 = {"com.smart.player.NewsSingleVideoPlayer", "com.smart.activity.VodBianMinActivity",
                "com.smart.activity.NewsActivity", "com.smart.player.SinglePlayer", null,
                "com.smart.player.SinglePlayer", "com.smart.player.SinglePlayer", null};
        // Titles are listed only for SinglePlayer cells; null skips the title check.
        String[] titles2 = {null, null, null, "违章查询", null, "天气预报", "号码查询", null};
        for (int p = 0; p < 8; p++) {
            tap(grid2, p);
            Intent i = next();
            assertEquals(screens2[p], i == null ? null : i.getComponent().getClassName());
            if (titles2[p] != null) {
                assertEquals(titles2[p], i.getStringExtra("player_title"));
            }
        }
        // Cell 7, the last tapped, starts nothing and leaves this toast.
        assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
    }

    private static void tap(GridView grid, int position) {
        // The item view comes from the adapter, so the click handler receives a real view for that
        // position, and the position is passed as the id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static Intent next() {
        // Returns null when nothing was started, which the grid loops compare with their null
        // entries.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent opens(String screen) {
        Intent intent = next();
        // When nothing was started, the failure message names the expected class.
        assertNotNull("nothing opened, expected " + screen, intent);
        assertEquals(screen, intent.getComponent().getClassName());
        return intent;
    }

    private ListAdapter adapter() {
        return (ListAdapter) field("mAdapter");
    }

    private TextView tickerText() {
        EmergencyView ticker = (EmergencyView) field("emergencyView");
        // Child 1 of the EmergencyView is the scrolling TextView.
        return (TextView) ticker.getChildAt(1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            // Only fields declared in HomePageFragment itself are found, not inherited ones.
            Field f = HomePageFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(home);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError that carries the
            // cause.
            throw new AssertionError(e);
        }
    }
}
