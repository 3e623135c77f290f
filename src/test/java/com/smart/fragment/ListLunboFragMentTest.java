/*
 * Drives ListLunboFragMent inside a bare FragmentActivity, attached to android.R.id.content with
 * channel "3" set first. Both tests poll the list's adapter through TestServer.until instead of
 * asserting at once, because the programme list arrives after the commit. The first test removes
 * the fragment before that happens. The second taps rows and collects the URLs passed to the
 * item-click listener.
 */
package com.smart.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.smart.TestServer;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A carousel channel's programme list (no route opens it): a tapped programme plays, the playing one says so. */
@RunWith(RobolectricTestRunner.class)
public class ListLunboFragMentTest {

    @Test
    public void aListArrivingAfterTheFragmentLeftIsStillTaken() {
        TestServer.ensure();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListLunboFragMent f = new ListLunboFragMent();
        // The channel id is set before the fragment is attached, and every URL expected below sits
        // under /lunbo/3/.
        f.SetInitPara("3");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The ListView is captured now because after remove() the fragment's view is torn down and
        // getView() could no longer reach it.
        ListView list = (ListView) f.getView().findViewById(R.id.list_view);
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow(); // left before the load ends
        TestServer.until(() -> list.getAdapter() != null);
        // Four rows is the count the test server gives channel 3, the same count
        // LunboPlayerActivityTest expects.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void theTappedProgrammeBecomesTheOnePlaying() {
        TestServer.ensure();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListLunboFragMent f = new ListLunboFragMent();
        f.SetInitPara("3");
        List<String> played = new ArrayList<String>();
        f.setOnProgramItemClickListenor(played::add);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView list = (ListView) f.getView().findViewById(R.id.list_view);
        TestServer.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 1 is tapped twice. The first tap plays it, so the listener gets 2.mp4 (row plus
        // one). The second tap finds it already playing, shows only the toast and does not call
        // the listener.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        assertEquals("正在播放", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        // Two URLs, not three, because the repeated tap on the playing row is not passed on.
        assertEquals(2, played.size());
        assertTrue(played.get(0).endsWith("/lunbo/3/2.mp4"));
        assertTrue(played.get(1).endsWith("/lunbo/3/1.mp4"));
    }
}
