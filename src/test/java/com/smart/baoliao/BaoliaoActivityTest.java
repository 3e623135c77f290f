/*
 * Drives BaoliaoActivity, opened with no extras, through posting a tip-off to the test server.
 * open builds a fresh activity before each test. text, send and preview reach the input field, the
 * send button and the attachment container. pickPicture writes a 20×20 PNG and returns it as the
 * gallery's answer. posted searches the server's first page of items for a description, so this
 * class and the upload test can both confirm that a post arrived. The tests cover a post with a
 * picture, a camera thumbnail removed by long press, the login requirement and a post the server
 * refuses.
 */
package com.smart.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.BaoLiao;
import com.smart.tools.FileUtil;
import com.smart.user.UserLogin;
import com.smart.user.UserLoginTest;
import com.smart.zjk.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a tip-off, as InteractionActivity's handle_button opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoActivityTest {
    /**
     * Recreated by open before every test, so no activity state carries between tests.
     */
    private BaoliaoActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        a = Robolectric.buildActivity(BaoliaoActivity.class).setup().get();
    }

    private ViewGroup preview() {
        return (ViewGroup) a.findViewById(R.id.baoliao_content);
    }

    private void text(String s) {
        ((EditText) a.findViewById(R.id.user_input)).setText(s);
    }

    private void send() {
        a.findViewById(R.id.baoliao_input_complete).performClick();
    }

    /** Picks a picture through 图片 / 本地图片 and the gallery's answer. */
    private void pickPicture() throws Exception {
        // The PNG must exist on disk because the activity receives only its file Uri.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tip.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.pic_input).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // In the choice dialog, time_nev leads to ACTION_PICK (local picture), while simu_nev in
        // the camera test leads to IMAGE_CAPTURE.
        d.findViewById(R.id.time_nev).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with the file's Uri is delivered as the answer to that exact pick intent,
        // after which the preview must hold one child.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(1, preview().getChildCount());
    }

    /** The tip-off with this text on the server's first page (others may post meanwhile). */
    public static BaoLiao posted(String text) {
        // Only page 1 is searched, so a post pushed past the first page by many newer ones would
        // not be found.
        for (BaoLiao b : HttpApi.getInteractionInfosList(1).getDataList()) {
            if (text.equals(b.getDescription())) {
                return b;
            }
        }
        // It throws instead of returning null, so a caller fails with the missing text in the
        // message.
        throw new AssertionError("not posted: " + text);
    }

    @Test
    public void postsTextWithAPictureAndResetsTheForm() throws Exception {
        UserLoginTest.loggedIn("pass01");
        pickPicture();
        // nanoTime makes the text unique, so posted finds this run's tip-off rather than one left
        // by an earlier run.
        String words = "带图爆料" + System.nanoTime();
        text(words);
        send();
        // The progress view shows as soon as send is pressed and is hidden again once the success
        // toast has appeared.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_view).getVisibility());
        TestServer.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.progress_view).getVisibility());
        assertEquals("", ((EditText) a.findViewById(R.id.user_input)).getText().toString());
        assertEquals(0, preview().getChildCount());
        BaoLiao b = posted(words);
        assertEquals(1, b.getImageurls().size()); // the picked picture went with the text
        // The stored image URL must lie under /upload_files/baoliao/.
        assertTrue(b.getImageurls().get(0).contains("/upload_files/baoliao/"));
    }

    @Test
    public void cameraThumbnailIsSavedAndALongPressRemovesIt() throws Exception {
        // The cache directory is made beforehand; the assertion below expects the thumbnail to be
        // saved there as a file named data.
        new File(FileUtil.MY_CACHE).mkdirs();
        a.findViewById(R.id.pic_input).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.simu_nev).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera answer carries only an 8×8 bitmap in the "data" extra, not a file Uri.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, data);
        assertTrue(new File(FileUtil.MY_CACHE + "/data").isFile());
        assertEquals(1, preview().getChildCount());

        // A long press on the preview container raises a confirmation, and its positive button
        // removes the picture.
        preview().performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the preview is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, preview().getChildCount());
        UserLoginTest.loggedIn("pass01");
        // The user is logged in now, but with neither text nor a file the send is refused with a
        // toast.
        send(); // nothing left to post
        assertEquals("请输入文字或者选择一个文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginIsNeededAndVideoIsNotOpenYet() {
        // No login in this test, so sending stops at the login check: a toast, UserLogin started,
        // and the progress view left hidden.
        text("没登录");
        send();
        assertEquals("登录后才能爆料", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, a.findViewById(R.id.progress_view).getVisibility());
        a.findViewById(R.id.video_input).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPostShowsTheServerMessageAndKeepsTheText() {
        UserLoginTest.loggedIn("pass01");
        // A uid of 999999 makes the server refuse the post, and the alert's message text is
        // compared whole.
        MyApplication.getApp().getCurrentUser().setUid(999999);
        text("服务器拒绝");
        send();
        TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("爆料发生错误:请先登录", ((TextView) msg).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.progress_view).getVisibility());
        // Unlike the success case, which empties the input, a refusal leaves the text in place.
        assertEquals("服务器拒绝", ((EditText) a.findViewById(R.id.user_input)).getText().toString());
    }
}
