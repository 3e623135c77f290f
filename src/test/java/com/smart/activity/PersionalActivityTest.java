package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.User;
import com.smart.fragment.MsgWhat;
import com.smart.user.UserLogin;
import com.smart.user.UserLoginTest;
import com.smart.zjk.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre, as SettingActivity opens it for a logged-in user (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PersionalActivityTest {
    /**
     * The member logged in before each test. Its name also builds the expected e-mail value.
     */
    private User user;
    private PersionalActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        user = UserLoginTest.loggedIn("pass01");
        a = Robolectric.buildActivity(PersionalActivity.class).setup().get();
        // The list adapter appears once the profile is ready, so every test starts after that
        // point.
        TestServer.until(() -> list().getAdapter() != null);
    }

    private ListView list() {
        return (ListView) a.findViewById(R.id.persional_list);
    }

    private String value(int row) {
        // Binds a fresh row view to read the shown value, whether or not the row is on screen.
        View v = list().getAdapter().getView(row, null, list());
        return ((TextView) v.findViewById(R.id.persional_list_value)).getText().toString();
    }

    private Dialog tapRow(int row) {
        // This list has no header, so the list position equals the row index.
        list().performItemClick(null, row, row);
        return ShadowDialog.getLatestDialog();
    }

    private void input(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputdialog_edittext)).setText(text);
        // Confirms the latest dialog, which must be the input dialog the preceding tapRow opened.
        d.findViewById(R.id.inputdialog_ok).performClick();
    }

    private void password(String old, String now) {
        // Row 3 is the password row.
        Dialog d = tapRow(3);
        ((EditText) d.findViewById(R.id.updatepassword_dialog_edittext)).setText(old);
        ((EditText) d.findViewById(R.id.updatepassword_dialog_edittext2)).setText(now);
        d.findViewById(R.id.updatepassword_dialog_ok).performClick();
    }

    private static User current() {
        return MyApplication.getApp().getCurrentUser();
    }

    private static void waitToast(String text) {
        TestServer.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so a later wait cannot match this same toast again.
        ShadowToast.reset();
    }

    /** Lets the worker's request fail on the server (an unknown uid) and answers with the real uid again. */
    private void failOnce(Runnable action, int what) throws Exception {
        int uid = current().getUid();
        // 999999 is used as a uid the server does not know, so the update is refused there.
        current().setUid(999999);
        action.run();
        Field f = PersionalActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(a);
        // Polls up to 500 times at 10 ms, about five seconds, for the failure message. The uid is
        // restored only after the message is queued, so the unknown uid stays in place for the
        // whole request.
        for (int i = 0; i < 500 && !h.hasMessages(what); i++) {
            Thread.sleep(10);
        }
        current().setUid(uid);
    }

    @Test
    public void showsProfileAndEditsNicknameSexEmailReferee() {
        // Six rows while no referee is set: name, nickname, sex, masked password, e-mail and
        // referee.
        assertEquals(6, list().getAdapter().getCount());
        assertEquals(user.getName(), value(0));
        assertEquals("男", value(2));
        assertEquals("******", value(3));
        assertEquals(user.getName() + "@example.com", value(4));

        tapRow(1);
        input("x"); // too short for a nickname: nothing is sent
        assertEquals("", current().getNickname());
        tapRow(1);
        input("小明");
        waitToast("修改成功");
        assertEquals("小明", value(1));

        Dialog sex = tapRow(2);
        // The second choice button sets sex to 2, as the saved profile shows at the end.
        sex.findViewById(R.id.choosedialog_two_button).performClick();
        waitToast("修改成功");
        assertEquals("女", value(2));

        tapRow(4);
        // A value that is not a mail address is not saved, so the stored e-mail stays the same.
        input("bad-mail");
        assertEquals(user.getName() + "@example.com", current().getEmail());
        tapRow(4);
        input("new1@example.com");
        waitToast("修改成功");

        tapRow(5);
        input("推荐人甲");
        waitToast("修改成功");
        assertEquals(5, list().getAdapter().getCount()); // the referee row goes once it is set

        // The checks below read the current user after this call has succeeded.
        assertTrue(HttpApi.getUserInfo(user.getUid()));
        User saved = current();
        assertEquals("小明", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("new1@example.com", saved.getEmail());
        assertEquals("推荐人甲", saved.getReferee());
    }

    @Test
    public void failedUpdateRestoresTheShownProfile() throws Exception {
        tapRow(1);
        // The server refuses the nickname change. Afterwards the profile is loaded again and the
        // nickname is back to empty.
        failOnce(() -> input("改不了"), MsgWhat.POST_DATA_ERROR);
        waitToast("修改失败");
        TestServer.until(() -> current().getNickname().isEmpty()); // reloaded from the server

        // The server refuses the password change. The local password stays the same and the new
        // one cannot log in (status 0).
        failOnce(() -> password("pass01", "pass02x"), MsgWhat.POST_PASSWORD_ERROR);
        waitToast("修改失败");
        assertEquals("pass01", current().getPassword());
        assertEquals(0, HttpApi.login(user.getName(), "pass02x").getStatus().intValue());
    }

    @Test
    public void passwordRulesThenChangeLogsOutAndOpensLogin() {
        // With a wrong old password, a toast appears and the dialog closes.
        password("nope00", "pass02x");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A new password equal to the old one gets the password-rule toast.
        password("pass01", "pass01");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.personal_possword_not_rule),
                ShadowToast.getTextOfLatestToast());

        // A successful change clears the user, opens login and finishes this screen. The new
        // password then logs in on the server.
        password("pass01", "pass02x");
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d.isShowing());
        waitToast("修改成功，请重新登录");
        assertNull(current());
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNotNull(HttpApi.login(user.getName(), "pass02x").getUser());
    }

    private static Button button(View v, String text) {
        // Depth-first search of the view tree. It returns the first Button whose text matches, or
        // null when none does.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Crops through the crop screen PersionalActivity starts, and hands its result back. */
    private void crop() {
        // The crop screen must be the next started activity, and it is asked for aspectX 2. Its
        // save button sets the result, which is handed back the way the platform would return it.
        Intent cropIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(2, cropIntent.getIntExtra("aspectX", 0));
        Activity c = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        button(c.getWindow().getDecorView(), "保存").performClick();
        shadowOf(a).receiveResult(cropIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        // External storage is marked mounted before the header dialog is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Writes a 40 by 30 PNG into the cache directory, to be returned as the gallery pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog choose = tapHeader();
        // The second choice picks from the gallery.
        choose.findViewById(R.id.choosedialog_two_button).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop();
        waitToast("上传成功");
        assertTrue(HttpApi.getUserInfo(user.getUid()));
        // After the reload, the icon path lies in the server's icon upload folder.
        assertTrue(current().getIcon().contains("/upload_files/icon/"));

        // the platform hands a file:// EXTRA_OUTPUT to the media scanner on the way to the camera
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The first choice opens the camera.
        tapHeader().findViewById(R.id.choosedialog_one_button).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(out.getPath()).exists()); // the camera writes over the picture cropped before
        current().setUid(999999); // the server refuses an unknown member
        // The result intent is empty, because the picture is at EXTRA_OUTPUT rather than in the
        // returned data.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop();
        waitToast("上传失败");
    }

    /** Stands in for the device's media provider: the scanned file keeps its file:// address. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other provider operations do nothing and return null or 0.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private Dialog tapHeader() {
        // Clicking the header opens the choice dialog, which is returned for the caller to press a
        // button.
        a.findViewById(R.id.persional_user_header).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoutClearsTheUser() {
        // Logout must clear the current user, finish the screen and send a login_action broadcast.
        a.findViewById(R.id.persional_exit).performClick();
        assertNull(current());
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "login_action".equals(i.getAction())));
    }
}
