/*
 * Opens LivePlayerActivity with channel extras the way the channel list does, and checks the video
 * URI, the seven day tabs, each guide row's play state, replay and return to live, the midnight
 * "dateview" shift, an empty day, comment posting, sharing and teardown. open() records every
 * controller in a static list, and closeOpened() destroys them after each test. Static helpers
 * find the visible day's loaded list, build rows, tap them and idle the main looper in fixed
 * steps. notNearMidnight() runs before each test.
 */
package com.smart.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.user.UserLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.TestServer;
import com.smart.entity.LiveProgram;
import com.smart.fragment.ListFragMent;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;
import com.telrofen.view.SmartSampleHorizontalScrollViewPager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** A live channel with its 7-day programme guide, opened as the channel list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * Sent as SENDURL; comparing the video URI with it tells live playback from a replay.
     */
    public static final String CLIP = "http://www.tvstation.example/media/clip.mp4";

    @Before
    public void server() throws InterruptedException {
        TestServer.ensure();
        notNearMidnight();
    }

    /** Waits out the last seconds of a day, so that the test, the app and the server see one date all through a test. */
    public static void notNearMidnight() throws InterruptedException {
        // Milliseconds until the next local midnight; at 23:59:50 this is 10000, below 20000, so
        // the sleep lasts 11000 ms and ends just past midnight.
        long left = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - System.currentTimeMillis();
        if (left < 20000) {
            Thread.sleep(left + 1000);
        }
    }

    public static LivePlayerActivity open(int id, String title, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class);
        i.putExtra("SENDINT", id);
        i.putExtra("SENDTITLE", title);
        i.putExtra("SENDURL", CLIP);
        // Type 0 leaves SENDTEPY out entirely rather than sending 0.
        if (type != 0) {
            i.putExtra("SENDTEPY", type);
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test reads its views.
        ActivityController<LivePlayerActivity> c = Robolectric.buildActivity(LivePlayerActivity.class, i).setup();
        opened.add(c);
        return c.get();
    }

    /** The screens that open() made. A load that ends after the test would otherwise lay out their windows in the next test's set-up. */
    private static final List<ActivityController<LivePlayerActivity>> opened = new ArrayList<ActivityController<LivePlayerActivity>>();

    @After
    public void close() {
        closeOpened();
    }

    public static void closeOpened() {
        for (ActivityController<LivePlayerActivity> c : opened) {
            // Skips screens a test already destroyed, so their lifecycle is not run a second time.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The list is static and outlives one test, so it is emptied once its screens are gone.
        opened.clear();
    }

    static String uri(Activity a) {
        // The shadow reports the last URI set on the player, whether live or replay.
        return shadowOf((VideoView) a.findViewById(R.id.mp_videoview)).getVideoURIString();
    }

    /** The programme list of the day tab shown now, once loaded. */
    static ListView shownDay(LivePlayerActivity a) {
        // A one-element array lets the lambda hand its result back out.
        ListView[] found = {null};
        TestServer.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring pages alive as well, so the user-visible hint picks
                // the shown day; getView() is null until that fragment is created.
                if (f instanceof ListFragMent && f.getUserVisibleHint() && f.getView() != null) {
                    found[0] = (ListView) f.getView().findViewById(R.id.list_view);
                }
            }
            // A list with rows is the sign the day's guide has loaded; until then the check is
            // false and the wait goes on.
            return found[0] != null && found[0].getAdapter().getCount() > 0;
        });
        return found[0];
    }

    static TextView cell(ListView list, int row, int id) {
        // A row built with no view to reuse shows the adapter's current binding for that position.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    static void tapRow(ListView list, int row) {
        // Position and id are both the row; the idle runs work the click posted to the main looper
        // before the caller checks the result.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SmartSampleHorizontalScrollViewPager days(Activity a) {
        return (SmartSampleHorizontalScrollViewPager) a.findViewById(R.id.vPager1);
    }

    @Test
    public void aLiveChannelPlaysWithItsSevenDayGuideAndReplays() {
        LivePlayerActivity a = open(1, "综合频道", 0);
        assertEquals(CLIP, uri(a));
        assertEquals("综合频道", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        // Each label must match exactly one tab; the seventh tab is found by the date six days
        // back with its first five characters dropped.
        for (String day : new String[] {"今天", "昨天", "前天", DateUtil.get_day_of_day(-6).substring(5)}) {
            ArrayList<View> tab = new ArrayList<View>();
            days(a).findViewsWithText(tab, day, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(day, 1, tab.size());
        }
        ListView today = shownDay(a);
        ListAdapter rows = today.getAdapter();
        int waiting = -1;
        // Walking backwards leaves waiting at the first row that is not enabled: rows enabled,
        // enabled, off, off give waiting = 2.
        for (int r = rows.getCount() - 1; r >= 0; r--) {
            waiting = ((LiveProgram) rows.getItem(r)).isEnable() ? waiting : r;
        }
        // The live row sits just before the first waiting row, so that example gives live = 1; a
        // waiting first row gives 0, and no waiting row gives -1, none live.
        int live = waiting < 0 ? -1 : Math.max(waiting - 1, 0);
        for (int r = 0; r < rows.getCount(); r++) {
            String expected = r == live ? "正在直播" : ((LiveProgram) rows.getItem(r)).isEnable() ? "回播" : "等待";
            assertEquals("row " + r, expected, cell(today, r, R.id.play_state).getText().toString());
        }

        // Page 1 should be yesterday; the date in the replay URL below confirms it.
        days(a).setCurrentItem(1);
        ListView yesterday = shownDay(a);
        LiveProgram replay = (LiveProgram) yesterday.getAdapter().getItem(2);
        // The replay path holds yesterday's date, dashes removed, as a whole segment.
        assertTrue(replay.getUrl().contains("/" + DateUtil.get_day_of_day(-1).replace("-", "") + "/"));
        tapRow(yesterday, 2);
        assertEquals(replay.getUrl(), uri(a));
        // Only the tapped row turns red with the replaying label; the row above it still shows the
        // plain replay label.
        assertEquals("正在回播", cell(yesterday, 2, R.id.play_state).getText().toString());
        assertEquals(Color.RED, cell(yesterday, 2, R.id.play_state).getCurrentTextColor());
        assertEquals("回播", cell(yesterday, 1, R.id.play_state).getText().toString());
    }

    /** All seven day tabs show and take taps; turning the pager moves the strip's selection and block. */
    @Test
    public void theDayTabsShowTakeTapsAndFollowThePager() {
        LivePlayerActivity a = open(1, "综合频道", 0);
        // Walks a fixed tree: the pager's first child holds the strip, the strip's first child
        // holds the tab row (child 0) and the sliding block (child 1), and the pager's child 1 is
        // the ViewPager; a layout change breaks these indexes.
        ViewGroup strip = (ViewGroup) ((ViewGroup) days(a).getChildAt(0)).getChildAt(0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        View last = tabs.getChildAt(6);
        // The seventh tab must actually be on screen, otherwise the tap below would miss it.
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        long t = SystemClock.uptimeMillis();
        float x = last.getLeft() + last.getWidth() / 2f;
        // Down and up at one point 50 ms apart make a tap at the tab's centre; y = 10 lies inside
        // the strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, days(a).getCurrentItem());
        ((ViewPager) days(a).getChildAt(1)).setCurrentItem(3);
        // Three 100 ms steps let the selection and the block move to page 3 before they are read.
        idleFor(300);
        assertTrue(tabs.getChildAt(3).isSelected());
        View block = ((ViewGroup) strip.getChildAt(0)).getChildAt(1);
        // The block's resting left plus its translation must line up with tab 3 to within half a
        // pixel.
        assertEquals(tabs.getChildAt(3).getLeft(), block.getLeft() + block.getTranslationX(), 0.5f);
    }

    /** Type 2: times hidden, and today's extra last row 直播信号 brings a replay back to the live signal. */
    @Test
    public void theLiveSignalRowReturnsFromAReplayToLive() {
        LivePlayerActivity a = open(5, "影视频道", 2);
        ListView today = shownDay(a);
        int last = today.getAdapter().getCount() - 1;
        assertEquals("直播信号", cell(today, last, R.id.play_program_name).getText().toString());
        // With type 2 the time column shows this placeholder instead of a clock time.
        assertEquals("--:--:--", cell(today, 0, R.id.play_time).getText().toString());
        days(a).setCurrentItem(2);
        tapRow(shownDay(a), 0);
        // Row 0 of page 2 is a replay whose URL ends in /0.mp4, so the player has left live.
        assertTrue(uri(a).endsWith("/0.mp4"));
        days(a).setCurrentItem(0);
        // Reuses today's row count from the first load, assuming the list has not changed size
        // since.
        tapRow(shownDay(a), last);
        assertEquals(CLIP, uri(a));
    }

    /** At midnight ("dateview") the days shift by one: a replay from yesterday is then looked for on 前天. */
    @Test
    public void aReplayIsLookedForOnItsShiftedDayAfterMidnight() throws Exception {
        LivePlayerActivity a = open(1, "综合频道", 0);
        shownDay(a);
        days(a).setCurrentItem(1);
        tapRow(shownDay(a), 1);
        // Acts as the app's midnight broadcast; the activity answers by moving the pager one page
        // on, from 1 to 2.
        a.sendBroadcast(new Intent("dateview"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, days(a).getCurrentItem());
        // Reads ListFragMent's private list by name, so renaming that field breaks the test; entry
        // 1 must be the day two back and entry 2 the replay playing now.
        Field f = ListFragMent.class.getDeclaredField("list");
        f.setAccessible(true);
        for (Fragment fragment : a.getSupportFragmentManager().getFragments()) {
            List<?> passed = (List<?>) f.get(fragment);
            assertEquals(DateUtil.get_day_of_day(-2), passed.get(1));
            assertEquals(uri(a), passed.get(2));
        }
    }

    /** The 24:00 step after the day's last programme moves the days on and leaves the guide's refreshes running. */
    @Test
    public void refreshesGoOnAfterTheMidnightStep() throws Exception {
        LivePlayerActivity a = open(1, "综合频道", 0);
        shownDay(a);
        ListFragMent today = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Ends holding the last fragment whose hint is visible, cast as the shown day's
            // ListFragMent.
            today = f.getUserVisibleHint() ? (ListFragMent) f : today;
        }
        Field last = ListFragMent.class.getDeclaredField("isLastProgram");
        Field timer = ListFragMent.class.getDeclaredField("refreshRunAble");
        Field busy = ListFragMent.class.getDeclaredField("isRefreshing");
        last.setAccessible(true);
        timer.setAccessible(true);
        busy.setAccessible(true);
        last.set(today, true); // the day's last programme is on
        ((Runnable) timer.get(today)).run(); // its timer fires at 24:00
        shadowOf(Looper.getMainLooper()).idle();
        // The step must have broadcast "dateview" for the days to move on.
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "dateview".equals(i.getAction())));
        assertEquals(false, busy.get(today)); // else every later refresh is skipped
    }

    /** A day the server has no programmes for says so (and is not reported as a failed load). */
    @Test
    public void aDayWithoutProgrammesSaysNoData() {
        // Channel 99 has no programmes on the test server, so its day shows the no-data message.
        LivePlayerActivity a = open(99, "无节目", 0);
        TestServer.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    TextView msg = (TextView) f.getView().findViewById(R.id.msg_tv);
                    return msg.getVisibility() == View.VISIBLE && msg.getText().length() > 0
                            && "无数据，点击重试".equals(msg.getText().toString());
                }
            }
            // No visible day view yet, so the wait continues.
            return false;
        });
    }

    /** Posting from the comment box: network and login first, then text or a photo; the post reaches the channel. */
    @Test
    public void postingAskForLoginThenTextOrPhoto() throws Exception {
        LivePlayerActivity a = open(5, "影视频道", 0);
        View panel = popup(a);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored; a null active network reads as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        panel.findViewById(R.id.upload_live).performClick();
        assertEquals("没有网络，请开启Wifi或者3G", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The checks come in a fixed order: network, then login, then content; a refused login
        // also opens UserLogin.
        MyApplication.getApp().setCurrentUser(null);
        panel.findViewById(R.id.upload_live).performClick();
        assertEquals("登录后才能上传", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A user with only a uid set is enough to pass the login check.
        User demo = new User();
        demo.setUid(1);
        MyApplication.getApp().setCurrentUser(demo);
        panel.findViewById(R.id.upload_live).performClick();
        assertEquals("请输入文字或添加图片", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so finding it in the channel's list proves this post
        // arrived and not an earlier one.
        String text = "直播现场 " + System.nanoTime();
        ((EditText) panel.findViewById(R.id.input_live)).setText(text);
        panel.findViewById(R.id.upload_live).performClick();
        TestServer.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post empties the input box.
        assertEquals("", ((EditText) panel.findViewById(R.id.input_live)).getText().toString());
        // The comment list is fetched by aid, which here is the channel id 5.
        assertTrue(get("http://www.news-portal.example/do/myapi/live_conmmentlist.php?aid=5").contains(text));
    }

    @Test
    public void aPickedPhotoIsPostedAlone() throws Exception {
        LivePlayerActivity a = open(5, "影视频道", 0);
        User demo = new User();
        demo.setUid(1);
        MyApplication.getApp().setCurrentUser(demo);
        View panel = popup(a);
        // With no photo yet, the image button's dialog offers cancel, and time_nev starts an
        // ACTION_PICK request.
        panel.findViewById(R.id.baoliao_live_img).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((Button) choose.findViewById(R.id.cancel_nev)).getText().toString());
        choose.findViewById(R.id.time_nev).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8 by 8 PNG written to the cache serves as the picked photo.
        File photo = new File(a.getCacheDir(), "live.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        panel.findViewById(R.id.baoliao_live_img).performClick();
        // Once a photo is held, the same button's dialog offers deletion instead of cancel.
        assertEquals("删除图片", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_nev)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The text box is empty, so the photo is posted alone: the newest entry has empty content
        // and an http furl.
        panel.findViewById(R.id.upload_live).performClick();
        TestServer.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject newest = new JSONObject(get("http://www.news-portal.example/do/myapi/live_conmmentlist.php?aid=5"))
                .getJSONArray("list").getJSONObject(0);
        assertEquals("", newest.getString("content"));
        assertTrue(newest.getString("furl").startsWith("http://"));
    }

    @Test
    public void sharingAChannelSendsItsTitleAndPage() {
        LivePlayerActivity a = open(1, "综合频道", 0);
        a.findViewById(R.id.btn_share).performClick();
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text opens with the channel title and ends with the channel's live page.
        assertTrue(text, text.startsWith("综合频道") && text.endsWith("showlive.php?id=1"));
    }

    /** Destroyed without its back button (swipe-back, the system): receiver and player go. */
    @Test
    public void aDestroyedScreenLetsGoOfItsReceiverAndPlayer() {
        // Built without open(), so the test drives the lifecycle itself and closeOpened() never
        // sees this screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("SENDINT", 1)
                .putExtra("SENDTITLE", "综合频道").putExtra("SENDURL", CLIP);
        ActivityController<LivePlayerActivity> c = Robolectric.buildActivity(LivePlayerActivity.class, i).setup();
        VideoView v = (VideoView) c.get().findViewById(R.id.mp_videoview);
        // Reporting the player prepared is what makes the screen register its "program_url"
        // receiver, which the next line checks.
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("program_url")));
        c.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("program_url")));
        assertEquals(ShadowVideoView.STOP, shadowOf(v).getCurrentVideoState());
    }

    /** Taps the comment box and returns the bottom panel it opens. */
    static View popup(LivePlayerActivity a) {
        a.findViewById(R.id.live_comment_edittext).performClick();
        // The application shadow returns the most recent popup window, the one the comment box
        // opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static void idleFor(int ms) {
        // Idles in 100 ms steps, rounding up: 300 gives three steps and 250 also three, so delayed
        // tasks run in time order.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
