/*
 * Robolectric tests for the picture columns screen and the picture-set screen it opens, run
 * against the test server. The first test waits for the column tabs and for four rows on the first
 * page. It then clicks the first row, builds VodImageContent from the started intent, pages
 * through it by swiping and checks the share text. The second test loads the same way and checks a
 * row whose picture address has been emptied. rows() unwraps the HeaderViewListAdapter that the
 * XListView reports, so item positions do not count the header.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.entity.ImageNews;
import com.smart.view.XListView;
import com.smart.vod.content.VodImageContent;
import com.smart.zjk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture columns (广电之窗) and a picture set opened from a column's list. */
@RunWith(RobolectricTestRunner.class)
public class VodImageActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    private static ListAdapter rows(View page) {
        return ((HeaderViewListAdapter) ((XListView) page.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    private static String text(VodImageContent c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down, a move to the midpoint and an up along y = 300, 20 ms apart, for example 600,
     * then 350, then 100 for a leftward swipe; idling lets the page change take effect before the
     * count is read.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void columnsListAPictureSetThatPagesBySwipeAndShares() {
        VodImageActivity a = Robolectric.buildActivity(VodImageActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_nav_content);
        // Waits until the two column tabs have been added.
        TestServer.until(() -> tabs.getChildCount() == 2);
        assertEquals("广电报", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
        TestServer.until(() -> pager.getChildCount() > 0 && rows(pager.getChildAt(0)).getCount() == 4);

        View page = pager.getChildAt(0);
        ImageNews first = (ImageNews) rows(page).getItem(0);
        ((XListView) page.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        // performItemClick uses position 1 because the list's header takes position 0, so this
        // opens item 0.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(VodImageContent.class.getName(), open.getComponent().getClassName());
        // getId is cast to int so it compares against the int extra.
        assertEquals((int) first.getId(), open.getIntExtra("VODIMAGEID", 0));

        VodImageContent c = Robolectric.buildActivity(VodImageContent.class, open).setup().get();
        // 1/3 means the first picture of three.
        TestServer.until(() -> "1/3".equals(text(c, R.id.vod_image_count)));
        assertTrue(text(c, R.id.vod_image_title_txt).startsWith("广电报第"));
        assertEquals(first.getDescription(), text(c, R.id.vod_image_content_description));
        View image = c.findViewById(R.id.vod_image_content);
        // A leftward swipe moves forward; at 3/3 one more swipe changes nothing, and a rightward
        // swipe goes back to 2/3.
        swipe(image, 600, 100);
        assertEquals("2/3", text(c, R.id.vod_image_count));
        swipe(image, 600, 100);
        swipe(image, 600, 100); // no page after the last
        assertEquals("3/3", text(c, R.id.vod_image_count));
        swipe(image, 100, 600);
        assertEquals("2/3", text(c, R.id.vod_image_count));

        c.findViewById(R.id.vod_share).performClick();
        // Share starts a chooser, and the wrapped send intent carries the text, which must end
        // with the set's share address holding its id.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "http://www.share-host.example/share/showpic.php?aid=" + first.getId() + "&flag=1"));
    }

    /** A picture-set row rebound to a set without a picture shows none. */
    @Test
    public void aRowWithoutAPictureShowsNone() throws Exception {
        VodImageActivity a = Robolectric.buildActivity(VodImageActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
        TestServer.until(() -> pager.getChildCount() > 0 && rows(pager.getChildAt(0)).getCount() == 4);
        View page = pager.getChildAt(0);
        ((ImageNews) rows(page).getItem(1)).setPicurl("");
        // Row 1's picture address is emptied; the helper receives positions 0 and 1 with the list
        // as the parent.
        FMActivityTest.aRowWithoutAPictureShowsNone(rows(page), (ViewGroup) page.findViewById(R.id.list_view), 0, 1, R.id.vod_image_list_item_image);
    }
}
