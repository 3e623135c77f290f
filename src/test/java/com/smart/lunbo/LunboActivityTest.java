/*
 * Opens LunboActivity against the test server, finds channel rows by title, taps them and reads
 * the Intent each tap started through Robolectric's shadow. One test checks which player class and
 * extras each livetype gives. The other checks that a tap clears the radio flag, broadcasts a
 * close action and raises the tapped channel's play count on the server (id 4).
 */
package com.smart.lunbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.entity.Live;
import com.smart.player.LivePlayerActivity;
import com.smart.zjk.DeTuLiveActivity;
import com.smart.zjk.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV channel list (home grid 电视直播): one player per livetype, each tap recorded. */
@RunWith(RobolectricTestRunner.class)
public class LunboActivityTest {
    /**
     * The stream URL the test server gives channels that have one, compared as an exact string
     * against the SENDURL extras.
     */
    private static final String CLIP = "http://www.tvstation.example/media/clip.mp4";

    @Before
    public void server() {
        TestServer.ensure();
    }

    static ListView channels(LunboActivity a) {
        return (ListView) a.findViewById(R.id.channel_list);
    }

    static LunboActivity open() {
        LunboActivity a = Robolectric.buildActivity(LunboActivity.class).setup().get();
        // open() returns only once the channel adapter is set, so the helpers below can index it.
        TestServer.until(() -> channels(a).getAdapter() != null);
        return a;
    }

    static Live channel(LunboActivity a, String title) {
        ListView list = channels(a);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // The match is on the exact title, and the first matching row wins.
            if (title.equals(((Live) list.getAdapter().getItem(p)).getTitle())) {
                return (Live) list.getAdapter().getItem(p);
            }
        }
        // Failing here means the server data has no row with that title, which is kept distinct
        // from a tap that starts nothing.
        throw new AssertionError("no channel " + title);
    }

    /** Taps the channel and returns the screen it started (null if none). */
    static Intent tap(LunboActivity a, String title) {
        ListView list = channels(a);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Compares by reference with the Live that channel() returns, so the click lands on
            // that row. channel() walks the list again for every row checked.
            if (list.getAdapter().getItem(p) == channel(a, title)) {
                // The view passed is null, and the position doubles as the row id.
                list.performItemClick(null, p, p);
            }
        }
        // getNextStartedActivity consumes the intent, so each tap sees only what it started
        // itself. It returns null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The server's play count of a channel; each look also counts one play. */
    static int plays(int id) throws Exception {
        // Opens a real connection to the test server, and the id in the query picks the channel.
        try (InputStream in = new URL("http://www.mediaportal.example/do/myapi/liveplay.php?id=" + id).openStream()) {
            // The \A delimiter makes next() return the whole body as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The greedy leading .* keeps the digits after the last "plays": in a one-line body,
            // so {"id":4,"plays":17} becomes "17". A body without that key leaves non-digits and
            // parseInt throws.
            return Integer.parseInt(json.replaceAll(".*\"plays\":\\s*(\\d+).*", "$1"));
        }
    }

    @Test
    public void eachLivetypeOpensItsPlayerWithTheChannelExtras() {
        LunboActivity a = open();
        assertEquals("电视直播", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());

        Intent live = tap(a, "综合频道");
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("SENDINT", 0));
        assertEquals("综合频道", live.getStringExtra("SENDTITLE"));
        assertEquals(CLIP, live.getStringExtra("SENDURL"));
        // Plain live channels carry no SENDTEPY; the 影视频道 tap below is the one that does, with
        // value 2.
        assertFalse(live.hasExtra("SENDTEPY"));

        Intent carousel = tap(a, "轮播频道");
        assertEquals(LunboPlayerActivity.class.getName(), carousel.getComponent().getClassName());
        assertEquals(3, carousel.getIntExtra("SENDINT", 0));

        Intent panorama = tap(a, "全景直播");
        assertEquals(DeTuLiveActivity.class.getName(), panorama.getComponent().getClassName());
        assertEquals(CLIP, panorama.getStringExtra("SENDURL"));

        Intent signal = tap(a, "影视频道");
        assertEquals(LivePlayerActivity.class.getName(), signal.getComponent().getClassName());
        assertEquals(2, signal.getIntExtra("SENDTEPY", 0));

        // Changes the livetype on the Live object the adapter holds, so the next tap sees 3
        // without asking the server again. No branch starts a screen for it, so tap returns null.
        channel(a, "公共频道").setLivetype(3);
        assertNull(tap(a, "公共频道"));
    }

    @Test
    public void aTapRecordsThePlayAndClosesTheRadioService() throws Exception {
        LunboActivity a = open();
        // Marks the radio service as running so the tap has something to shut.
        MyApplication.getApp().setFmServiceIsRunning(true);
        // Read before the tap, and this read itself also counts as a play, per plays().
        int before = plays(4);
        tap(a, "全景直播");
        assertFalse(MyApplication.getApp().isFmServiceIsRunning());
        boolean closed = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            closed |= "action_close".equals(sent.getAction());
        }
        assertTrue(closed);
        int[] looks = {0};
        // Each look adds one play of its own, so looks[0] counts the test's reads and is
        // subtracted. The condition holds once the tap's play has arrived. For example, with
        // before = 10, a first look that returns 12 gives 12 - 10 - 1 = 1.
        TestServer.until(() -> plays(4) - before - ++looks[0] >= 1);
    }
}
