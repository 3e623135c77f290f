/*
 * Adds ActivitydissertationFragment, made with its no-argument constructor, to a plain
 * FragmentActivity with no logged-in user, then clicks both buttons. The bottom button starts
 * InteractionActivity; the top one shows a toast and starts UserLogin. The activity is then
 * destroyed, and a second of wall time passes so late picture answers meet a dead page without
 * throwing.
 */
package com.smart.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.smart.TestServer;
import com.smart.activity.InteractionActivity;
import com.smart.app.MyApplication;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The activity page (column 71 with 摇摇乐 above and 互动 below; no route opens it). */
@RunWith(RobolectricTestRunner.class)
public class ActivitydissertationFragmentTest {

    @Test
    public void itsButtonsOpenTheirScreensWhenTheSystemMadeThePage() {
        TestServer.ensure();
        // The cleared user is what sends the top button to UserLogin.
        MyApplication.getApp().setCurrentUser(null);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = c.get();
        ActivitydissertationFragment f = new ActivitydissertationFragment(); // as the system recreates it
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getView().findViewById(R.id.huodong_bottom).performClick();
        assertEquals(InteractionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        f.getView().findViewById(R.id.huodong_top).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy(); // left before the pictures arrive
        long end = System.currentTimeMillis() + 1000;
        TestServer.until(() -> System.currentTimeMillis() > end);
    }
}
