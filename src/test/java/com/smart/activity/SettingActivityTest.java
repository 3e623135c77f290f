/*
 * Robolectric tests drive the settings screen the way the main activity's side menu launches it,
 * with the test server started before each test and the current user cleared after it. Each test
 * gets settings through open(), which clicks the side-menu row and builds the activity from the
 * intent that click started. The tests then check what each row click starts by calling next(),
 * which takes started intents from the application one at a time in order. login() puts a user
 * straight into the application, and post() sends form requests to the server to register users or
 * change the offered version, so the server is set up before the screen reads from it. Switch
 * values are checked both on the screen and in SharedPreferencesUtil. The cache and update tests
 * create or remove apk files under FileUtil.APK_PATH.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.main.ZJKMainActivity;
import com.smart.tools.FileUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.view.SmartAlertDialog;
import com.smart.view.SmartProgressDialog;
import com.smart.zjk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the main screen's side menu as the app does, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Base address that post() appends an endpoint path such as reg.php or update.php to.
     */
    static final String API = "http://www.mediaportal.example/do/myapi/";
    /**
     * Main screen, built fresh for each test; open() clicks its side menu, and broadcasts are sent
     * from it to reach the settings screen.
     */
    private ZJKMainActivity main;

    @Before
    public void openMain() {
        // Runs before the main activity is built, so the server is ready for everything the test
        // then does.
        TestServer.ensure();
        // setup() runs create, start and resume, so the side-menu list exists before open() clicks
        // it.
        main = Robolectric.buildActivity(ZJKMainActivity.class).setup().get();
    }

    /** The stored user outlives the test (SharedPreferencesUtil keeps its first preferences), so log out. */
    @After
    public void logout() {
        MyApplication.getApp().setCurrentUser(null);
    }

    @Test
    public void rowsOpenLoginOrPersonalCentreMessagesAndFavourites() {
        SettingActivity settings = open();
        // While logged out, the personal row starts the login screen; that class is compared by
        // its name string.
        settings.findViewById(R.id.personal_loading).performClick();
        assertEquals("com.smart.user.UserLogin", next().getComponent().getClassName());
        // The message row first shows a toast and then also starts the login screen, so both are
        // checked in that order.
        settings.findViewById(R.id.message).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.smart.user.UserLogin", next().getComponent().getClassName());
        // Favourites open even without a login.
        settings.findViewById(R.id.collection).performClick();
        assertEquals(VodCollectionActivity.class.getName(), next().getComponent().getClassName());

        login(1, "demo");
        // After the user is set, the login broadcast is sent, and until() polls until the personal
        // prompt shows the name, so the clicks below see the logged-in state.
        main.sendBroadcast(new Intent("login_action"));
        TestServer.until(() -> "demo".equals(text(settings, R.id.loader_prompt)));
        settings.findViewById(R.id.personal_loading).performClick();
        assertEquals(PersionalActivity.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.message).performClick();
        assertEquals("com.smart.main.ShowMsgActivity", next().getComponent().getClassName());
    }

    @Test
    public void unreadBadgeFollowsThePoll() throws Exception {
        // nanoTime makes each run's user name unique, so registration cannot clash with a user
        // left on the server by an earlier run.
        String name = "home" + System.nanoTime();
        JSONObject reg = new JSONObject(post("reg.php", "username=" + name + "&password=123456&email=a@b.cn"));
        // The new uid is read from the reply's user object and passed to login(), so the unread
        // poll asks about this user.
        int uid = reg.getJSONObject("user").getInt("id");
        login(uid, name);
        SettingActivity settings = open();
        TextView badge = (TextView) settings.findViewById(R.id.message_count);
        // The badge must become visible with a count of 2 for the newly registered user; the test
        // waits because the count arrives through polling.
        TestServer.until(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));

        // A user_message_data broadcast carrying SENDINT 0 must hide the badge (GONE), not just
        // show 0.
        main.sendBroadcast(new Intent("user_message_data").putExtra("SENDINT", 0));
        TestServer.until(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void switchesAreKeptAcrossRestartsAndDrivePush() {
        // Built directly rather than through the side menu, because only the switches matter here;
        // the controller is kept so this instance can be torn down before the second one.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        CheckBox hard = (CheckBox) first.get().findViewById(R.id.settig_hard_decoding);
        CheckBox auto = (CheckBox) first.get().findViewById(R.id.settig_auto_play);
        CheckBox push = (CheckBox) first.get().findViewById(R.id.push_need_check);
        // Defaults before any click: hard decoding off, auto play off, push on.
        assertFalse(hard.isChecked());
        assertFalse(auto.isChecked());
        assertTrue(push.isChecked());
        hard.performClick();
        auto.performClick();
        // Push is started first, so unchecking the box has something to stop and isPushEnabled can
        // then report false.
        PushManager.startWork(main, 0, "");
        push.performClick();
        assertFalse(PushManager.isPushEnabled(main));
        // The first instance is destroyed so the second one reads the stored values instead of
        // sharing view state.
        first.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.settig_hard_decoding)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.settig_auto_play)).isChecked());
        CheckBox pushAgain = (CheckBox) again.findViewById(R.id.push_need_check);
        assertFalse(pushAgain.isChecked());
        // The stored key is checked directly, not only the box, so the value is known to be kept
        // between restarts.
        assertEquals(true, SharedPreferencesUtil.getData(again, "is_hard_decoding", false));
        // Checking push again starts it and stores true under push_need.
        pushAgain.performClick();
        assertTrue(PushManager.isPushEnabled(main));
        assertEquals(true, SharedPreferencesUtil.getData(again, "push_need", false));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // A 300 KB file named like a downloaded package, placed where the cache size is counted.
        File apk = new File(FileUtil.APK_PATH, "zjk_9.apk");
        apk.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[300 * 1024]);
        }
        SettingActivity settings = open();
        String size = text(settings, R.id.cache_size);
        // 300 * 1024 = 307200 bytes, about 0.293 MB (307200 / 1048576), so once the M suffix and
        // any grouping commas are removed the shown size must be at least 0.29; the raw text is
        // the failure message.
        assertTrue(size, size.endsWith("M") && Double.parseDouble(size.replace("M", "").replace(",", "")) >= 0.29);
        settings.findViewById(R.id.setting_clean).performClick();
        // Clearing asks for confirmation first, and the positive button gives it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the display to reach 0.00M, then checks that the file itself is gone.
        TestServer.until(() -> "0.00M".equals(text(settings, R.id.cache_size)));
        assertFalse(apk.exists());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        new File(FileUtil.APK_PATH).mkdirs();
        // Any zjk_2.apk from an earlier run is removed, so the length check later proves a fresh
        // download.
        new File(FileUtil.APK_PATH, "zjk_2.apk").delete();
        // The server now offers version 2 with a message; this is above the app's own V1.0, so the
        // update row must treat it as newer.
        post("update.php", "version=2&msg=" + java.net.URLEncoder.encode("新版本", "UTF-8"));
        // The finally block puts the server back to version 1, so later tests that open settings
        // are not offered an update.
        try {
            SettingActivity settings = open();
            settings.findViewById(R.id.setting_updata).performClick();
            // The update check answers after a while, so the test waits until the latest dialog is
            // the notice that carries the server's message.
            TestServer.until(() -> ShadowDialog.getLatestDialog() instanceof SmartAlertDialog);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals("新版本", ((TextView) notice.findViewById(R.id.dialog_messge)).getText().toString());
            // Accepting the notice at once makes the progress dialog the latest one.
            notice.findViewById(R.id.dialog_ok).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof SmartProgressDialog);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The download counts as finished when an ACTION_VIEW intent is started;
            // peekNextStartedActivity looks without removing it, so next() below still gets it.
            TestServer.until(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction());
            });
            // Progress shows the downloaded and total sizes in MB with two decimals each, for
            // example 0.15M/0.29M.
            assertTrue(((TextView) progress.findViewById(R.id.size)).getText().toString().matches("\\d+\\.\\d\\dM/\\d+\\.\\d\\dM"));
            Intent install = next();
            // The install intent must carry the package archive type and point at zjk_2.apk, and
            // that file must not be empty.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("/zjk_2.apk"));
            assertTrue(new File(install.getData().getPath()).length() > 0);
        } finally {
            post("update.php", "version=1");
        }
    }

    @Test
    public void aboutScreenAndVersionAreShown() {
        SettingActivity settings = open();
        // The version is shown as V followed by the version name.
        assertEquals("V1.0", text(settings, R.id.version));
        settings.findViewById(R.id.setting_about).performClick();
        Intent intent = next();
        assertEquals(VodAboutActivity.class.getName(), intent.getComponent().getClassName());
        // The about screen is built from the started intent to check what it shows.
        VodAboutActivity about = Robolectric.buildActivity(VodAboutActivity.class, intent).setup().get();
        assertEquals("关于", text(about, R.id.vodTitle_txt));
        assertEquals("V1.0", text(about, R.id.about_version));
        // The menu button finishes the about screen.
        about.findViewById(R.id.btn_menu).performClick();
        assertTrue(about.isFinishing());
    }

    /** Settings as the side menu's 设置 row opens it. */
    private SettingActivity open() {
        ((ListView) main.findViewById(R.id.leftmenu_listview)).performItemClick(null, 1, 1);
        // Item position 1 of the side menu is the settings row; its started intent is used to
        // build SettingActivity, so the screen gets the same extras the app sends.
        Intent intent = next();
        assertNotNull(intent);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Sets the current user straight in the application without the server; it is public so other
     * tests can share it, and the password matches the one registered through post().
     */
    public static void login(int uid, String name) {
        User user = new User();
        user.setUid(uid);
        user.setName(name);
        user.setPassword("123456");
        MyApplication.getApp().setCurrentUser(user);
    }

    /**
     * Takes the oldest started intent not yet taken, or null when there is none, so each call uses
     * up one intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads a TextView's shown text as a String.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A POST to the replacement server, as the station's back office or another client would send it. */
    public static String post(String path, String form) throws Exception {
        // Writes the form as UTF-8; getInputStream then sends the request and throws an
        // IOException when the status is an error.
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
