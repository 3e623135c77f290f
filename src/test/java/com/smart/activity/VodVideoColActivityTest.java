/*
 * Drives the video-on-demand column screen against the test server under Robolectric. The first
 * test checks the title and the four tab items, then switches to the third tab. It opens a
 * sub-column's VodVideoActivity and from there starts NewsPlayer. shown finds the ListView of
 * whichever pager fragment reports itself user-visible, and returns it once it holds real rows.
 * image reads which drawable resource a tab icon was created from, so the selected tab can be
 * checked. Other tests leave the screen before its data arrives, and rebind a row whose picture
 * URL was emptied.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.entity.Col;
import com.smart.player.NewsPlayer;
import com.smart.view.BarItem;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Video on demand (home grid 视频点播): column tabs, their sub-columns, a column's videos. */
@RunWith(RobolectricTestRunner.class)
public class VodVideoColActivityTest {

    /** The list of the page shown now, once filled. */
    public static ListView shown(FragmentActivity a, int id) {
        // A one-slot array, because the lambda can only capture effectively final locals but must
        // hand back the list it finds.
        ListView[] list = {null};
        TestServer.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose user-visible hint is set and whose view exists counts,
                // since other pager pages may be created without being shown. If several qualify,
                // the last one in the manager's list wins.
                if (f.getUserVisibleHint() && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(id);
                }
            }
            // Rows beyond headers and footers mean the adapter holds data. For example, one header
            // and no footer needs a count of at least 2.
            return list[0] != null && list[0].getAdapter() != null
                    && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount();
        });
        return list[0];
    }

    static int image(LinearLayout tabs, int tab) {
        // The path runs tab, then BarItem, then its first child ImageView, then the drawable, then
        // the resource id Robolectric's shadow recorded at creation. Selected and unselected tabs
        // use different drawables, such as zjk_video_col4_2 versus zjk_video_col4_1 on tab 0.
        return shadowOf(((ImageView) ((BarItem) tabs.getChildAt(tab)).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aColumnTabListsSubColumnsThatOpenTheirVideos() {
        TestServer.ensure();
        VodVideoColActivity a = Robolectric.buildActivity(VodVideoColActivity.class).setup().get();
        assertEquals("视频点播", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        LinearLayout tabs = (LinearLayout) a.findViewById(R.id.rg_nav_content);
        assertEquals(4, tabs.getChildCount());
        assertEquals(R.drawable.zjk_video_col4_2, image(tabs, 0));
        assertEquals("晚间新闻", ((Col) shown(a, R.id.channel_list).getAdapter().getItem(0)).getName());

        // Clicking the third tab must move the ViewPager to page 2 and swap icons: tab 0 returns
        // to its _1 drawable and tab 2 takes its _2 one.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(R.drawable.zjk_video_col4_1, image(tabs, 0));
        assertEquals(R.drawable.zjk_video_col3_2, image(tabs, 2));
        ListView subColumns = shown(a, R.id.channel_list);
        assertEquals("城市记忆", ((Col) subColumns.getAdapter().getItem(0)).getName());
        // The click at position 0, with a null view, must start VodVideoActivity with the clicked
        // column's id 531 under "col".
        subColumns.performItemClick(null, 0, 0);
        Intent column = shadowOf(a).getNextStartedActivity();
        assertEquals(VodVideoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(531, column.getIntExtra("col", 0));

        // VodVideoActivity is built from the exact intent the column screen sent.
        VodVideoActivity videos = Robolectric.buildActivity(VodVideoActivity.class, column).setup().get();
        assertEquals("城市记忆", ((TextView) videos.findViewById(R.id.vodTitle_txt)).getText().toString());
        shown(videos, R.id.list_view).performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("live", play.getStringExtra("SENDTEPY"));
    }

    @Test
    public void leavingBeforeTheColumnsArriveIsNoCrash() {
        TestServer.ensure();
        // The activity is paused, stopped and destroyed straight after setup, while its column
        // request is still outstanding.
        Robolectric.buildActivity(VodVideoColActivity.class).setup().pause().stop().destroy(); // back at once
        // The condition only turns true after a second of wall time, so the late answer reaches a
        // destroyed activity. The test passes if nothing throws.
        long end = System.currentTimeMillis() + 1000;
        TestServer.until(() -> System.currentTimeMillis() > end); // the columns arrive after the page has left
    }

    /** A column row rebound to a column without a picture shows none. */
    @Test
    public void aColumnRowWithoutAPictureShowsNone() throws Exception {
        TestServer.ensure();
        VodVideoColActivity a = Robolectric.buildActivity(VodVideoColActivity.class).setup().get();
        ListView list = shown(a, R.id.channel_list);
        ((Col) list.getAdapter().getItem(1)).setPicurl("");
        // Item 1's picture URL was emptied just above. The helper is given the adapter, the list,
        // positions 0 and 1, and the channel_image id to check.
        FMActivityTest.aRowWithoutAPictureShowsNone(list.getAdapter(), list, 0, 1, R.id.channel_image);
    }
}
