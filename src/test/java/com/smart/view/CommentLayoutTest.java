/*
 * Tests the live comment pane of LivePlayerActivity against the local test server. Each test opens
 * a channel, flips to the pane, and reads the list's wrapped adapter and the message line. Network
 * failure is simulated by adding an interceptor to the app's shared OkHttp client, which is
 * reached by reflection. The interceptor is removed in a finally block so later tests are not left
 * offline. post() seeds comments with a direct form post to the comment script, and opened players
 * are closed after each test.
 */
package com.smart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.activity.CommonActivityTest;
import com.smart.activity.SettingActivityTest;
import com.smart.app.MyApplication;
import com.smart.entity.Comment;
import com.smart.player.LivePlayerActivity;
import com.smart.player.LivePlayerActivityTest;
import com.smart.tools.OkHttpClientManager;
import com.smart.zjk.R;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The live comment pane of a channel, flipped to with 评论. */
@RunWith(RobolectricTestRunner.class)
public class CommentLayoutTest {

    /** Fails every request of the app's OkHttp client, as without a network. */
    private static final Interceptor OFFLINE = chain -> {
        // Throwing IOException from the interceptor makes OkHttp fail the call, so the app's
        // request ends in its failure path.
        throw new IOException("offline");
    };

    @Before
    public void server() {
        TestServer.ensure();
    }

    @After
    public void close() {
        // Closes the players that LivePlayerActivityTest.open started during the test, so none
        // remain for the next one.
        LivePlayerActivityTest.closeOpened();
    }

    static LivePlayerActivity comments(int channel) {
        // Opens the channel, clicks the comment button, and idles 1500 ms so the flip to the pane
        // finishes before the visibility checks.
        LivePlayerActivity a = LivePlayerActivityTest.open(channel, "频道", 0);
        a.findViewById(R.id.live_comment_btn).performClick();
        LivePlayerActivityTest.idleFor(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_comment_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.program_list_layout).getVisibility());
        return a;
    }

    static ListAdapter rows(LivePlayerActivity a) {
        // The ListView wraps its adapter in a HeaderViewListAdapter because of its header and
        // footer views. The wrapped adapter holds only comment rows, so its counts and items
        // exclude them.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.fragment_lv)).getAdapter()).getWrappedAdapter();
    }

    static String msg(LivePlayerActivity a) {
        TextView msg = (TextView) a.findViewById(R.id.comment_msg);
        // A hidden message line reads as the empty string, so "" means no status text is shown.
        return msg.getVisibility() == View.VISIBLE ? msg.getText().toString() : "";
    }

    @Test
    public void aChannelsCommentsLoadAndTheGuideFlipsBack() {
        LivePlayerActivity a = comments(1);
        // Channel 1 is expected to hold at least two comments on the server, including the text
        // checked below.
        TestServer.until(() -> rows(a).getCount() >= 2);
        assertEquals("", msg(a));
        // Accumulates with OR across every row, so the seeded comment may appear at any position.
        boolean seeded = false;
        for (int r = 0; r < rows(a).getCount(); r++) {
            seeded |= "节目很精彩".equals(((Comment) rows(a).getItem(r)).getContent());
        }
        assertTrue(seeded);
        a.findViewById(R.id.live_change_to_program_btn).performClick();
        LivePlayerActivityTest.idleFor(1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.program_list_layout).getVisibility());
    }

    @Test
    public void aChannelWithoutCommentsSaysSo() {
        LivePlayerActivity a = comments(2);
        TestServer.until(() -> "暂无评论".equals(msg(a)));
        // An empty channel shows the no-comments message together with an empty list.
        assertEquals(0, rows(a).getCount());
    }

    @Test
    public void aFailedLoadOffersATapToRetry() throws Exception {
        OkHttpClient client = client();
        // Added before the pane opens, so the first load fails. It is removed once the retry
        // message shows, so the tap below reaches the server.
        client.interceptors().add(OFFLINE);
        LivePlayerActivity a;
        try {
            a = comments(1);
            TestServer.until(() -> "点击重新加载".equals(msg(a)));
        } finally {
            client.interceptors().remove(OFFLINE);
        }
        // Tapping the message line retries the load; success both fills the list and hides the
        // message.
        a.findViewById(R.id.comment_msg).performClick();
        TestServer.until(() -> rows(a).getCount() >= 2 && "".equals(msg(a)));
    }

    /** A comment sent without a network says that it failed and tells the send callback. */
    @Test
    public void aCommentSentOfflineFails() throws Exception {
        CommentLayout pane = (CommentLayout) comments(1).findViewById(R.id.live_commentlayout);
        boolean[] failed = {false};
        pane.setCommentCallBack(new CommentLayout.CommentCallBack() {
            public void onSuccess() {
            }

            public void onFail() {
                failed[0] = true;
            }
        });
        // Sending needs a logged-in user. The finally block clears the user again so other tests
        // start logged out.
        CommonActivityTest.login();
        OkHttpClient client = client();
        client.interceptors().add(OFFLINE);
        try {
            pane.sendComment("节目很好看");
            TestServer.until(() -> failed[0]);
        } finally {
            client.interceptors().remove(OFFLINE);
            MyApplication.getApp().setCurrentUser(null);
        }
        // The failure toast uses a custom view, so its text is read from toast_msg rather than
        // through getTextOfLatestToast.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("评论失败，请稍后重试", toast.getText().toString());
    }

    /** Pull-to-refresh replaces the list with the newest; the footer pages on by the last id held. */
    @Test
    public void refreshShowsTheNewestAndTheFooterLoadsOlderPages() throws Exception {
        // Eleven comments exceed the ten-row page, so the footer has an older page left to load.
        for (int k = 0; k < 11; k++) {
            post(12, "第" + k + "条");
        }
        LivePlayerActivity a = comments(12);
        // The first page holds exactly ten rows.
        TestServer.until(() -> rows(a).getCount() == 10);
        String newest = "最新 " + System.nanoTime();
        post(12, newest);
        ((CommentLayout) a.findViewById(R.id.live_commentlayout)).onRefresh();
        TestServer.until(() -> newest.equals(((Comment) rows(a).getItem(0)).getContent()));
        // Refresh replaces the rows instead of appending, so the count stays at ten with the new
        // comment first.
        assertEquals(10, rows(a).getCount());

        ListView list = (ListView) a.findViewById(R.id.fragment_lv);
        // The last position of the outer adapter is the footer view; clicking it requests the
        // next, older page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestServer.until(() -> rows(a).getCount() > 10);
        // Ids must strictly decrease down the whole list, so the appended page continues below the
        // last id held, without repeats or gaps in order.
        for (int r = 1; r < rows(a).getCount(); r++) {
            int previous = Integer.parseInt(((Comment) rows(a).getItem(r - 1)).getId());
            assertTrue(Integer.parseInt(((Comment) rows(a).getItem(r)).getId()) < previous);
        }
    }

    @Test
    public void aSentCommentGoesToTheLiveCommentScript() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<String>();
        Interceptor record = chain -> {
            // Records the encoded path of every request the app makes while this interceptor is
            // installed.
            paths.add(chain.request().httpUrl().encodedPath());
            return chain.proceed(chain.request());
        };
        OkHttpClient client = client();
        client.interceptors().add(record);
        try {
            LivePlayerActivity a = comments(1);
            SettingActivityTest.login(1, "demo");
            ((CommentLayout) a.findViewById(R.id.live_commentlayout)).sendComment("节目真好看");
            // Waits for any path naming the script, then checks the exact path below; on failure
            // the recorded list is the assertion message.
            TestServer.until(() -> paths.stream().anyMatch(p -> p.contains("live_conmment.php")));
        } finally {
            client.interceptors().remove(record);
        }
        assertTrue(paths.toString(), paths.contains("/do/myapi/live_conmment.php"));
    }

    static void post(int channel, String text) throws Exception {
        // Posts straight to the comment script with HttpURLConnection, outside the app's OkHttp
        // client, so seeding is not affected by interceptors added to that client.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.tvstation.example/do/myapi/live_conmment.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Form body with uid 1, the channel as lmid and the URL-encoded text. UTF-8 is used
            // both for encoding and for the bytes, so non-ASCII text arrives intact.
            out.write(("uid=1&lmid=" + channel + "&message=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        }
        // Only the HTTP status is checked, not the reply body.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The app's shared OkHttp client, to cut it off from the network for one test. */
    static OkHttpClient client() throws Exception {
        // getInstance is looked up and invoked with a null receiver as a static method. The
        // private mClient field of the returned manager is the client the app sends through, so
        // interceptors added to it apply to app requests.
        Method instance = OkHttpClientManager.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field field = OkHttpClientManager.class.getDeclaredField("mClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(instance.invoke(null));
    }
}
