/*
 * Robolectric tests of ShowWapActivity, opened with a page URL, an optional title and a picture
 * URL as extras. The first test checks three things: the web view loads the URL unchanged and
 * shows the title, the share button starts a chooser whose wrapped intent's text holds both title
 * and URL, and back steps through web history before finishing. The second sets a logged-in user
 * first. It then expects the user's name and password appended to the URL as query parameters, and
 * a default title because none is passed.
 */
package com.smart.zjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.app.MyApplication;
import com.smart.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture-and-text live page as the lists open it for ifimglive items: SENDURL, SENDTITLE, send_string. */
@RunWith(RobolectricTestRunner.class)
public class ShowWapActivityTest {
    private static final String LIVE = "http://www.tv-share.example/share/showlive.php?id=1";

    /**
     * The title extra is left out when null, which is how the second test reaches the default
     * title 内容详情.
     */
    private ShowWapActivity open(String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowWapActivity.class).putExtra("SENDURL", LIVE)
                .putExtra("send_string", "http://www.tvstation.example/upload_files/pic1.png");
        if (title != null) {
            i.putExtra("SENDTITLE", title);
        }
        return Robolectric.buildActivity(ShowWapActivity.class, i).setup().get();
    }

    @Test
    public void showsThePageSharesItAndGoesBackThroughHistory() {
        ShowWapActivity a = open("图文直播：城市新貌");
        WebView web = (WebView) a.findViewById(R.id.saoyisao_web);
        assertEquals(LIVE, shadowOf(web).getLastLoadedUrl());
        assertEquals("图文直播：城市新貌", ((TextView) a.findViewById(R.id.qr_vodTitle_txt)).getText().toString());

        a.findViewById(R.id.qr_btn_choose).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser intent carries the actual share intent as its EXTRA_INTENT, so the text is
        // read from that inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("图文直播：城市新貌") && text.contains(LIVE));

        // The shadow's canGoBack flag decides the path. While it is true, back calls goBack once,
        // is consumed and leaves the activity open; once it is false, the same key finishes the
        // activity.
        shadowOf(web).setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedInUserIsAppendedAndTheTitleDefaults() {
        User u = new User();
        u.setUid(1);
        u.setName("demo");
        u.setPassword("123456");
        // The user is set on the application object before the activity is built, since the URL is
        // checked as loaded right after setup.
        MyApplication.getApp().setCurrentUser(u);
        ShowWapActivity a = open(null);
        // The page URL already has a query (?id=1), so the user fields follow with &, giving
        // ...?id=1&username=demo&password=123456.
        assertEquals(LIVE + "&username=demo&password=123456",
                shadowOf((WebView) a.findViewById(R.id.saoyisao_web)).getLastLoadedUrl());
        assertEquals("内容详情", ((TextView) a.findViewById(R.id.qr_vodTitle_txt)).getText().toString());
    }
}
