/*
 * Runs the launch screens against the test server and shared preferences. The stored isFirst flag
 * decides whether Splash goes to the Welcome guide or straight to ZJKMainActivity. waitForNext
 * steps the main looper 200 ms at a time until Splash has started its next screen. Welcome is
 * driven by down/up pairs on its ImageSwitcher. The side-menu tests check logout and the two rows
 * that start other screens.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start chain: Splash, the first-run guide, the main screen and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent waitForNext(Activity a) {
        Intent[] next = new Intent[1];
        TestServer.until(() -> {
            // Advances the main looper so posts delayed by up to 200 ms run on each poll.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Assigns inside the condition so the consumed intent can be returned.
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void firstRunShowsServerSplashThenGuide() {
        TestServer.ensure();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = waitForNext(splash);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        ImageView iv = splash.findViewById(R.id.splash_bgimage);
        assertNotNull(iv.getDrawable());
        // the picture came from the server, not the built-in fallback
        assertNotEquals(R.drawable.splash, shadowOf(iv.getDrawable()).getCreatedFromResId());
        // The first run clears isFirst; true is the default read back when nothing is stored.
        assertEquals(false, SharedPreferencesUtil.getData(MyApplication.getApp(), "isFirst", true));
    }

    @Test
    public void laterRunOpensMainScreen() {
        TestServer.ensure();
        // A stored false makes Splash skip the guide.
        SharedPreferencesUtil.saveData(MyApplication.getApp(), "isFirst", false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(ZJKMainActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
    }

    private static void touch(View v, float down, float up) {
        // Down and up are sent with no moves between. Only the horizontal distance decides: 300 to
        // 100 goes to the next picture, 100 to 300 to the previous one, and 100 to 100 is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, down, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, up, 10, 0));
    }

    @Test
    public void guideSwipesAndLastTapOpensMain() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ImageSwitcher images = welcome.findViewById(R.id.welcome_images);
        // The guide has four pictures, and only a tap on the fourth opens the main screen.
        assertEquals(R.drawable.guide1,
                shadowOf(((ImageView) images.getCurrentView()).getDrawable()).getCreatedFromResId());
        touch(images, 100, 300); // swipe right at the first picture stays there
        // Two left swipes reach the third picture.
        for (int i = 0; i < 2; i++) {
            touch(images, 300, 100);
        }
        touch(images, 100, 100); // a tap on the third picture does nothing
        assertNull(shadowOf(welcome).getNextStartedActivity());
        touch(images, 300, 100);
        touch(images, 300, 100); // no page after the last
        touch(images, 100, 300);
        touch(images, 100, 100); // back on the third
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Back on the fourth picture, where the tap starts ZJKMainActivity.
        touch(images, 300, 100);
        touch(images, 100, 100);
        assertEquals(ZJKMainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuExitLogsOut() {
        // Skips the first-run guide. The user set here is the one the side menu shows as logged
        // in.
        SharedPreferencesUtil.saveData(MyApplication.getApp(), "isFirst", false);
        User user = new User();
        user.setName("demo");
        user.setPassword("123456");
        MyApplication.getApp().setCurrentUser(user);
        ZJKMainActivity main = Robolectric.buildActivity(ZJKMainActivity.class).setup().get();
        View loaded = main.findViewById(R.id.user_loaded);
        assertEquals(View.VISIBLE, loaded.getVisibility());
        main.findViewById(R.id.user_exit_item).performClick();
        // Confirms the exit dialog, and the logout completes once the main looper is idled next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(MyApplication.getApp().getCurrentUser());
        // The stored user name is cleared too, not only the in-memory user.
        assertEquals("", SharedPreferencesUtil.getInstance().getUser()[0]);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_unloaded).getVisibility());
        assertFalse(loaded.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sideMenuRowsOpenFavouritesAndSettings() {
        ZJKMainActivity main = Robolectric.buildActivity(ZJKMainActivity.class).setup().get();
        android.widget.ListView list = main.findViewById(R.id.leftmenu_listview);
        // Row 0 opens favourites, and row 1 opens settings with SENDINT 0.
        shadowOf(list).performItemClick(0);
        assertEquals("com.smart.activity.VodCollectionActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("com.smart.activity.SettingActivity", settings.getComponent().getClassName());
        assertEquals(0, settings.getIntExtra("SENDINT", -1));
    }
}
