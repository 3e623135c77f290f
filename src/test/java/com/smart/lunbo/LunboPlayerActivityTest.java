/*
 * Starts LunboPlayerActivity with the extras a carousel channel gets (id, title, empty URL), waits
 * for its programme list and drives the player through Robolectric's VideoView, SeekBar and touch
 * shadows. The helpers open, programmes and video are shared by the tests. playing checks both the
 * VideoView URI and that exactly one row's name view is selected. The tests cover programme order,
 * a failed load with retry, the control bar and gestures, and that back or destruction stops the
 * player and drops the battery receiver.
 */
package com.smart.lunbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.TestServer;
import com.smart.player.LivePlayerActivityTest;
import com.smart.zjk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

/** A carousel channel (livetype 0 without a stream): its programmes in turn; and the player controls. */
@RunWith(RobolectricTestRunner.class)
public class LunboPlayerActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    static LunboPlayerActivity open(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LunboPlayerActivity.class);
        i.putExtra("SENDINT", id);
        i.putExtra("SENDTITLE", "轮播频道");
        // An empty SENDURL, as LunboActivity sends for a carousel channel with no stream.
        i.putExtra("SENDURL", "");
        return Robolectric.buildActivity(LunboPlayerActivity.class, i).setup().get();
    }

    static ListView programmes(LunboPlayerActivity a) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // Returns only once the adapter is set. Tests call programmes() for this wait even when
        // they ignore the result.
        TestServer.until(() -> list.getAdapter() != null);
        return list;
    }

    static VideoView video(LunboPlayerActivity a) {
        return (VideoView) a.findViewById(R.id.mp_videoview);
    }

    static void playing(LunboPlayerActivity a, ListView list, int row) {
        // Row r plays the file numbered r + 1, so row 2 plays /lunbo/3/3.mp4.
        assertTrue(shadowOf(video(a)).getVideoURIString().endsWith("/lunbo/3/" + (row + 1) + ".mp4"));
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            // Each row view is built fresh with a null convertView, so the selected flag comes
            // from the adapter's state rather than from a recycled view.
            assertEquals(r == row, list.getAdapter().getView(r, null, list).findViewById(R.id.lunbo_program_name).isSelected());
        }
    }

    @Test
    public void theProgrammesPlayInTurnAndATapSwitches() {
        LunboPlayerActivity a = open(3);
        ListView list = programmes(a);
        assertEquals(4, list.getAdapter().getCount());
        playing(a, list, 0);
        list.performItemClick(null, 2, 2);
        playing(a, list, 2);
        list.performItemClick(null, 2, 2);
        assertEquals("正在播放", ShadowToast.getTextOfLatestToast());
        // Calling the completion listener directly stands in for a programme ending, and the row
        // after 2 is 3.
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
        playing(a, list, 3);
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
        // After the last of the four rows, playback wraps back to row 0.
        playing(a, list, 0);
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // The test relies on the server failing the load for id 99.
        LunboPlayerActivity a = open(99);
        TextView msg = (TextView) a.findViewById(R.id.msg_tv);
        TestServer.until(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重新加载", msg.getText().toString());
        // Tapping the message hides it and shows the load bar while the retry runs. The retry
        // fails the same way, so the message comes back.
        msg.performClick();
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadbar).getVisibility());
        TestServer.until(() -> msg.getVisibility() == View.VISIBLE);
    }

    /** The controls of every player screen: play/pause, full screen and back out, seek, gestures. */
    @Test
    public void thePlayerControls() {
        LunboPlayerActivity a = open(3);
        programmes(a);
        VideoView v = video(a);
        // A 120000 ms duration gives the seek below a range to map progress onto.
        shadowOf(v).setDuration(120000);
        // Calling onPrepared by hand starts playback, which sets the play/pause drawable to level
        // 1 (0 when paused).
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        ImageView playPause = (ImageView) a.findViewById(R.id.mp_control_playpause);
        assertTrue(v.isPlaying());
        assertEquals(1, playPause.getDrawable().getLevel());
        playPause.performClick();
        assertFalse(v.isPlaying());
        assertEquals(0, playPause.getDrawable().getLevel());
        playPause.performClick();
        assertTrue(v.isPlaying());

        SeekBar progress = (SeekBar) a.findViewById(R.id.mp_control_progress);
        // Progress 250 lands at 30000 ms, which fits a bar max of 1000: 250 / 1000 × 120000 =
        // 30000.
        progress.setProgress(250);
        // setProgress alone does not seek. The seek happens when tracking stops, so that callback
        // is fired by hand.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        assertEquals(30000, v.getCurrentPosition());

        View header = a.findViewById(R.id.player_header);
        // Full screen hides the header, requests landscape and shows the top message with the
        // title taken from SENDTITLE.
        a.findViewById(R.id.mp_control_fullscreen).performClick();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mp_control_top_msg).getVisibility());
        assertEquals("轮播频道", ((TextView) a.findViewById(R.id.mp_control_live_name)).getText().toString());
        // In full screen, back only leaves full screen and the activity keeps running.
        a.onBackPressed();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());

        View screen = a.findViewById(R.id.mp_container);
        // After 3.5 s of idle time the control bar has hidden itself.
        LivePlayerActivityTest.idleFor(3500);
        View bar = a.findViewById(R.id.mp_control_bar);
        assertEquals(View.GONE, bar.getVisibility());
        // A slide whose start equals its end is a tap (down and up only), and the bar is shown
        // again within 400 ms.
        slide(screen, 100, 60, 100, 60);
        LivePlayerActivityTest.idleFor(400);
        assertEquals(View.VISIBLE, bar.getVisibility());

        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A vertical slide at x 250, upwards from y 100 to 10, must raise the music stream above
        // the 5 set just before.
        slide(screen, 250, 100, 250, 10);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);

        // A horizontal slide from x 40 to 180 seeks forward past the 30000 ms reached above.
        slide(screen, 40, 60, 180, 60);
        assertTrue(v.getCurrentPosition() > 30000);

        long t = SystemClock.uptimeMillis();
        // Down, up, down, up at t, t+60, t+120 and t+180 form a double tap, which re-enters full
        // screen; that is why the header is gone.
        for (int k = 0; k < 4; k++) {
            touch(screen, t + 60 * k, k % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 60);
        }
        assertEquals(View.GONE, header.getVisibility());
        // The first back leaves full screen, and the second finishes the activity.
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Paused, then left by back: the player is stopped all the same. */
    @Test
    public void leavingAPausedProgrammeStopsThePlayer() {
        LunboPlayerActivity a = open(3);
        programmes(a);
        shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
        // Pauses first, so the stop checked below has to come from the back path and not from the
        // player still running.
        a.findViewById(R.id.mp_control_playpause).performClick();
        a.onBackPressed();
        assertEquals(ShadowVideoView.STOP, shadowOf(video(a)).getCurrentVideoState());
    }

    /** Destroyed without back or menu (the system, a recreation): battery receiver and player go. */
    @Test
    public void aDestroyedScreenLetsGoOfItsReceiverAndPlayer() {
        // Unlike open(), only SENDINT is given, with no title or URL.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LunboPlayerActivity.class).putExtra("SENDINT", 3);
        ActivityController<LunboPlayerActivity> c = Robolectric.buildActivity(LunboPlayerActivity.class, i).setup();
        LunboPlayerActivity a = c.get();
        programmes(a);
        shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
        // By the time playback is prepared, a receiver for battery changes is registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        // The lifecycle runs to destroy with no back press or menu, so both the unregistering and
        // the stop must happen in these callbacks.
        c.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        assertEquals(ShadowVideoView.STOP, shadowOf(video(a)).getCurrentVideoState());
    }

    static void touch(View v, long at, int action, float x, float y) {
        // Down time and event time are the same moment, and the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(at, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger going down, moving in five steps and lifting (a tap when it does not move). */
    static void slide(View v, float x0, float y0, float x1, float y1) {
        // Down is at t, the moves at t+20 through t+100 and up at t+120. Each move covers a fifth
        // of the way, so y from 100 to 10 steps through 82, 64, 46, 28 and 10.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0);
        v.dispatchTouchEvent(down);
        for (int s = 1; s <= 5; s++) {
            // Moves are skipped when start and end are the same point, so a zero-length slide
            // reaches the view as a plain tap.
            if (x0 != x1 || y0 != y1) {
                MotionEvent move = MotionEvent.obtain(t, t + 20 * s, MotionEvent.ACTION_MOVE,
                        x0 + (x1 - x0) * s / 5, y0 + (y1 - y0) * s / 5, 0);
                v.dispatchTouchEvent(move);
            }
        }
        MotionEvent up = MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0);
        v.dispatchTouchEvent(up);
    }
}
