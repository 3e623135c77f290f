/*
 * Tests the radio feature: FMActivity's channel list and play panel, and FMService, which plays
 * through a VideoView and posts notification 10. It also covers FMListActivity, the BroadcastList
 * picker, the studio video screen and the lock-screen player. Each test starts from open, which
 * ensures the test server, builds the radio screen, waits for its channel list to get an adapter,
 * and creates the service. The server is expected to return two channels, 新闻广播 then 交通广播. Controls
 * are driven through clicks and through broadcasts such as action_pause_play, action_next,
 * action_last and action_close. Results are read from the service's player URI, the notification's
 * title and the panel's views.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.TestServer;
import com.smart.entity.Live;
import com.smart.player.LivePlayerActivityTest;
import com.smart.player.NewsPlayerTest;
import com.smart.view.BroadcastList;
import com.smart.zjk.R;
import com.smart.zjk.Radio_LiveActivity;

import io.vov.vitamio.fm.LockScreenActivity;
import io.vov.vitamio.service.FMService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Radio (home grid 广播): the channel list, the FM panel and the background service that plays. */
@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {
    /**
     * The stream URL the service is expected to play for the first channel.
     */
    static final String TONE = "http://www.tvstation.example/media/tone.mp3";

    private FMActivity radio;
    /**
     * Built directly with Robolectric. The tests read this instance's player, playing state and
     * stop flag after the activity sends its commands, so those commands must reach this instance.
     */
    private FMService service;

    @Before
    public void open() {
        TestServer.ensure();
        radio = Robolectric.buildActivity(FMActivity.class).setup().get();
        // The channel list loads from the server, so the adapter stays null until the load's
        // message has been handled.
        TestServer.until(() -> channels().getAdapter() != null);
        service = Robolectric.buildService(FMService.class).create().get();
    }

    ListView channels() {
        return (ListView) radio.findViewById(R.id.radio_list);
    }

    void idle() {
        // Runs everything already posted to the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String playing() {
        // The service's mPlayer is a VideoView, and its shadow reports the URI last set on it.
        return shadowOf((VideoView) service.mPlayer).getVideoURIString();
    }

    String notified() {
        // Reads notification id 10 and inflates its RemoteViews into a throwaway FrameLayout so
        // the title TextView can be read.
        Notification n = shadowOf((NotificationManager) radio.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        View shown = n.contentView.apply(radio, new FrameLayout(radio));
        return ((TextView) shown.findViewById(R.id.title)).getText().toString();
    }

    void pick(int row) {
        // Clicks the row with a null view, using the row number as both position and id. The idle
        // then runs the click's posted work and the service's reaction to it.
        channels().performItemClick(null, row, row);
        idle();
    }

    @Test
    public void aPickedChannelPlaysInTheServiceWithProgressAndNotification() {
        assertEquals("广播", ((TextView) radio.findViewById(R.id.vodTitle_txt)).getText().toString());
        // The server returns two channels. Row 0 is 新闻广播, and it plays TONE.
        assertEquals(2, channels().getAdapter().getCount());
        pick(0);
        assertEquals(TONE, playing());
        assertEquals("新闻广播", notified());
        // Firing the prepared listener by hand makes the service treat the stream as ready.
        shadowOf((VideoView) service.mPlayer).getOnPreparedListener().onPrepared(null);
        // idleFor(600) lets at least one 500 ms progress update reach the panel. The panel then
        // selects play/pause, animates the disc and shows 00:00.
        LivePlayerActivityTest.idleFor(600);
        assertTrue(radio.findViewById(R.id.fm_play_pause).isSelected());
        assertNotNull(radio.findViewById(R.id.cd_gif).getAnimation());
        assertEquals("新闻广播", ((TextView) radio.findViewById(R.id.fm_title)).getText().toString());
        assertEquals("00:00", ((TextView) radio.findViewById(R.id.fm_play_curret_time)).getText().toString());
        // Picking the channel that is already playing shows the toast "正在播放".
        pick(0);
        assertEquals("正在播放", ShadowToast.getTextOfLatestToast());

        // The service reacts to these broadcast actions. A pause clears both the playing state and
        // the button's selected state.
        radio.sendBroadcast(new Intent("action_pause_play"));
        LivePlayerActivityTest.idleFor(600);
        assertFalse(service.isPlaying());
        assertFalse(radio.findViewById(R.id.fm_play_pause).isSelected());
        // Next from the last channel wraps to the first, and last from the first wraps back: 新闻 to
        // 交通, to 新闻, then back to 交通.
        radio.sendBroadcast(new Intent("action_next"));
        idle();
        assertEquals("交通广播", notified());
        radio.sendBroadcast(new Intent("action_next"));
        idle();
        assertEquals("新闻广播", notified());
        radio.sendBroadcast(new Intent("action_last"));
        idle();
        assertEquals("交通广播", notified());

        // Back is consumed and finishes the screen, but the service keeps running. action_close
        // then makes the service stop itself.
        assertTrue(radio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(radio.isFinishing());
        assertFalse(shadowOf(service).isStoppedBySelf());
        radio.sendBroadcast(new Intent("action_close"));
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The radio list (FMListActivity) opens the radio on the chosen channel, which plays once the list is in. */
    @Test
    public void theChannelChosenInTheRadioListPlays() {
        // The radio list loads its own copy of the channels, and the test waits for both rows.
        FMListActivity list = Robolectric.buildActivity(FMListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.channel_list);
        TestServer.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Tapping row 1 starts FMActivity with the chosen channel in the intent. That screen plays
        // the channel once its own list has loaded, so the notification shows 交通广播.
        rows.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        FMActivity chosen = Robolectric.buildActivity(FMActivity.class, open).setup().get();
        TestServer.until(() -> ((ListView) chosen.findViewById(R.id.radio_list)).getAdapter() != null);
        idle();
        assertEquals("交通广播", notified());
    }

    /** The panel's previous/next wrap around the channel list. */
    @Test
    public void previousAndNextWrapAround() {
        // Starting on the last channel (row 1), next wraps to row 0 and previous goes back to row
        // 1.
        pick(1);
        radio.findViewById(R.id.fm_next).performClick();
        idle();
        assertEquals("新闻广播", notified());
        radio.findViewById(R.id.fm_last).performClick();
        idle();
        assertEquals("交通广播", notified());
    }

    /** The list icon opens the picker on the current channel; a picked row switches the radio to it. */
    @Test
    public void theChannelPickerSwitchesToThePickedChannel() {
        pick(0);
        radio.findViewById(R.id.fm_list).performClick();
        // The picker is started for a result, so its result is handed back to the radio by hand
        // through receiveResult.
        Intent open = shadowOf(radio).getNextStartedActivityForResult().intent;
        assertEquals(BroadcastList.class.getName(), open.getComponent().getClassName());
        BroadcastList picker = Robolectric.buildActivity(BroadcastList.class, open).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.broadcast_list);
        // The current channel's row is drawn in the broadcast_list_item_down colour. With channel
        // 0 playing, that is row 0.
        int current = picker.getResources().getColor(R.color.broadcast_list_item_down);
        assertEquals(current, ((TextView) rows.getAdapter().getView(0, null, rows)).getCurrentTextColor());
        // Tapping a row finishes the picker with a result, and the radio switches channels once
        // that result arrives.
        rows.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(radio).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("交通广播", notified());

        // The close button on a fresh picker finishes it with RESULT_CANCELED.
        BroadcastList closed = Robolectric.buildActivity(BroadcastList.class, open).setup().get();
        closed.findViewById(R.id.braodcast_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    /** A channel with a studio camera shows a live icon that opens its video; video playback closes the radio. */
    @Test
    public void theStudioVideoOfARadioChannel() {
        ListView list = channels();
        // Row 1's live icon is INVISIBLE and row 0's is VISIBLE, so only the first channel offers
        // a studio video.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.radio_live).getVisibility());
        View icon = list.getAdapter().getView(0, null, list).findViewById(R.id.radio_live);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The icon starts Radio_LiveActivity in a way that records the intent on the application's
        // shadow, so it is read from there.
        Intent studio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Radio_LiveActivity.class.getName(), studio.getComponent().getClassName());
        Radio_LiveActivity video = Robolectric.buildActivity(Radio_LiveActivity.class, studio).setup().get();
        assertEquals("新闻广播", ((TextView) video.findViewById(R.id.vodTitle_txt)).getText().toString());
        assertEquals(LivePlayerActivityTest.CLIP, shadowOf((VideoView) video.findViewById(R.id.mp_videoview)).getVideoURIString());
        // After the video screen has started, idling lets the service stop itself.
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Pausing and playing again keeps a single progress update every 500 ms. */
    @Test
    public void pauseAndPlayKeepOneProgressLoop() {
        pick(0);
        shadowOf((VideoView) service.mPlayer).getOnPreparedListener().onPrepared(null);
        // Counts progress_action broadcasts. The count over a one-second window must be the same
        // before and after four pause/play toggles.
        int[] sent = {0};
        radio.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0]++;
            }
        }, new IntentFilter("progress_action"));
        LivePlayerActivityTest.idleFor(1000);
        // The first second is discarded, then one second is measured; at 500 ms spacing that is
        // about two updates.
        sent[0] = 0;
        LivePlayerActivityTest.idleFor(1000);
        int once = sent[0];
        // Four toggles, an even number, end in the playing state. If each play started an extra
        // loop, the later count would be higher.
        for (int k = 0; k < 4; k++) {
            radio.sendBroadcast(new Intent("action_pause_play"));
            idle();
        }
        sent[0] = 0;
        LivePlayerActivityTest.idleFor(1000);
        assertEquals(once, sent[0]);
    }

    /** A second radio screen (as the notification opens one) does not take over the first one's panel. */
    @Test
    public void aSecondRadioScreenLeavesTheFirstItsOwnPanel() {
        // Builds a second FMActivity while the first is open. Stopping the service must finish
        // both screens, not only the newer one.
        FMActivity second = Robolectric.buildActivity(FMActivity.class).setup().get();
        service.stop();
        idle();
        assertTrue(radio.isFinishing());
        assertTrue(second.isFinishing());
    }

    /** The panel lays its content out at its own left, also when it sits at a margin. */
    @Test
    public void thePanelKeepsItsContentAtAMargin() {
        // The panel is the first child of radio_view. Its own first child's left is measured
        // relative to the panel.
        ViewGroup panel = (ViewGroup) ((ViewGroup) radio.findViewById(R.id.radio_view)).getChildAt(0);
        ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).leftMargin = 40;
        // A 40 px left margin places the panel at x=40 after layout, while its first child must
        // stay at 0 in the panel's coordinates.
        panel.requestLayout();
        LivePlayerActivityTest.idleFor(100);
        assertEquals(40, panel.getLeft());
        assertEquals(0, panel.getChildAt(0).getLeft());
    }

    /** A recycled row bound to an item without a picture shows none, and a load still under way does not land. */
    static void aRowWithoutAPictureShowsNone(ListAdapter rows, ViewGroup parent, int pictured, int bare, int image) throws Exception {
        // Binds a row to the pictured item and expects an image, then rebinds the same view to the
        // item without a picture. After a second and an idle, no load started for the first item
        // may have put a picture back.
        View row = rows.getView(pictured, null, parent);
        ImageView picture = (ImageView) row.findViewById(image);
        assertNotNull(picture.getDrawable());
        // Passing the old row as convertView reuses it, the way a ListView recycles rows while
        // scrolling.
        rows.getView(bare, row, parent);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picture.getDrawable());
    }

    /** The channel rows of the radio and of the radio list (FMListActivity) follow the item they show. */
    @Test
    public void channelRowsWithoutAPictureShowNone() throws Exception {
        ((Live) channels().getAdapter().getItem(1)).setPicurl("");
        // The radio's row 1 has its picture URL cleared with an empty string and the list's row 1
        // with null, so both forms of a missing picture are checked.
        aRowWithoutAPictureShowsNone(channels().getAdapter(), channels(), 0, 1, R.id.channel_image);
        FMListActivity list = Robolectric.buildActivity(FMListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.channel_list);
        TestServer.until(() -> rows.getAdapter() != null);
        ((Live) rows.getAdapter().getItem(1)).setPicurl(null);
        aRowWithoutAPictureShowsNone(rows.getAdapter(), rows, 0, 1, R.id.channel_image);
    }

    /** Without a network the radio list and the radio say that the channels did not load. */
    @Test
    public void aFailedChannelLoadSaysSo() {
        // Registers an http Protocol whose socket factory always throws, so every
        // commons-httpclient request fails as if offline. Unregistering it in finally restores the
        // default for other tests.
        Protocol.registerProtocol("http", new Protocol("http", new DefaultProtocolSocketFactory() {
            @Override
            public Socket createSocket(String host, int port, InetAddress local, int localPort, HttpConnectionParams params) throws IOException {
                throw new IOException("offline");
            }
        }, 80));
        try {
            // Takes a toast-count baseline, so each screen must add exactly one "数据加载失败" toast.
            int shown = ShadowToast.shownToastCount();
            Robolectric.buildActivity(FMListActivity.class).setup();
            TestServer.until(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
            Robolectric.buildActivity(FMActivity.class).setup();
            TestServer.until(() -> ShadowToast.shownToastCount() == shown + 2);
            assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            Protocol.unregisterProtocol("http");
        }
    }

    /** The screen turning on brings up the lock-screen player, whose buttons control the service. */
    @Test
    public void theLockScreenControlsTheRadio() {
        pick(0);
        shadowOf((VideoView) service.mPlayer).getOnPreparedListener().onPrepared(null);
        // ACTION_SCREEN_ON, sent while the radio plays, makes the app start LockScreenActivity,
        // which is recorded on the application's shadow.
        radio.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        // Waiting past one 500 ms update lets the lock screen show the channel and a selected play
        // button.
        LivePlayerActivityTest.idleFor(600);
        assertEquals("新闻广播", ((TextView) lock.findViewById(R.id.fm_host)).getText().toString());
        assertTrue(lock.findViewById(R.id.fm_play_pause).isSelected());
        lock.findViewById(R.id.fm_next).performClick();
        idle();
        assertEquals("交通广播", notified());
        lock.findViewById(R.id.fm_play_pause).performClick();
        idle();
        assertFalse(service.isPlaying());
        // Back is consumed without closing the lock screen. swipe(lock, 60, 200) leaves it open,
        // while swipe(lock, 5, 200) finishes it.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
        NewsPlayerTest.swipe(lock, 60, 200);
        assertFalse(lock.isFinishing());
        NewsPlayerTest.swipe(lock, 5, 200);
        assertTrue(lock.isFinishing());
    }
}
