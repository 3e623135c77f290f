/*
 * Tests CommonActivity, the screen that shows one tip-off (BaoLiao) passed in its intent as
 * "SENDOBJECT". Each test builds a BaoLiao with tipOff, opens the screen through Robolectric, and
 * checks the header, the picture or video area, and the comment list the screen loads from the
 * test server. The static helpers comments, hasComment, login and sendRules are public so other
 * screens' tests can reuse them for their own comment lists and boxes.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.dialog.FullScreenDialog;
import com.smart.entity.BaoLiao;
import com.smart.entity.Comment;
import com.smart.entity.User;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tip-off (爆料) as the interaction list opens it (SENDOBJECT = BaoLiao), its comments and the comment box. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
    /**
     * A picture URL. A tip-off that carries it and has the vodid "null" is shown as a picture
     * tip-off.
     */
    private static final String PIC = "http://www.tvstation.example/upload_files/pic1.png";

    @Before
    public void server() {
        TestServer.ensure();
    }

    /**
     * Builds a tip-off with the given id, video id and one media URL. The user name and
     * description are fixed values that the header assertions compare against.
     */
    static BaoLiao tipOff(int id, String vodid, String pic) {
        BaoLiao b = new BaoLiao();
        b.setId(id);
        b.setUserName("王芳");
        b.setDescription("路口积水严重，请注意绕行");
        b.setIcon("");
        b.setVodid(vodid);
        b.addImageUrl(pic);
        return b;
    }

    /**
     * Passes the BaoLiao as the SENDOBJECT extra and runs the activity through Robolectric's
     * setup, which creates, starts and resumes it.
     */
    private static CommonActivity open(BaoLiao b) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("SENDOBJECT", b);
        return Robolectric.buildActivity(CommonActivity.class, i).setup().get();
    }

    /** The comment rows of a screen whose list is R.id.list_view or R.id.commont_list_view. */
    public static ListAdapter comments(Activity a, int list) {
        // The list's adapter is a HeaderViewListAdapter. The wrapped adapter holds only the
        // comment rows, so counts and positions exclude the header.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
    }

    public static boolean hasComment(Activity a, int list, String text) {
        ListAdapter rows = comments(a, list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row is cast to Comment, so a row of another type throws ClassCastException
            // instead of returning false.
            if (text.equals(((Comment) rows.getItem(i)).getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a fixed user as MyApplication's current user. sendRules requires this before a comment
     * can be sent.
     */
    public static void login() {
        User u = new User();
        u.setUid(1);
        u.setName("demo");
        u.setPassword("123456");
        MyApplication.getApp().setCurrentUser(u);
    }

    /** The comment box rules shared by the tip-off and news comment screens. */
    public static void sendRules(Activity a, String text) {
        // With no user logged in, the send button opens UserLogin instead of posting, so the next
        // started activity must be that screen.
        a.findViewById(R.id.comment_send).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        EditText box = (EditText) a.findViewById(R.id.comment_edittext);
        // A one-character text is rejected with a toast, so a comment needs at least two
        // characters.
        box.setText("好");
        a.findViewById(R.id.comment_send).performClick();
        assertEquals("评论字数不能小于两个字", ShadowToast.getTextOfLatestToast());
        box.setText(text);
        // Two quick clicks are sent. The second arrives while the first is still sending, so the
        // latest toast must be "正在发送中...".
        a.findViewById(R.id.comment_send).performClick();
        a.findViewById(R.id.comment_send).performClick();
        assertEquals("正在发送中...", ShadowToast.getTextOfLatestToast());
        // Waits until the server's answer arrives and its success toast becomes the latest one.
        TestServer.until(() -> "评论成功！请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheTipOffWithPicturesAndItsComments() {
        // A vodid of the string "null" together with a picture URL takes the picture path: the
        // image area is visible, the grid has one cell per URL, and there is no play mark.
        CommonActivity a = open(tipOff(1, "null", PIC));
        // Comments arrive asynchronously, so the test waits for a comment the server supplies
        // before it checks the header.
        TestServer.until(() -> hasComment(a, R.id.list_view, "谢谢提醒"));
        assertEquals("王芳", ((TextView) a.findViewById(R.id.talkabout_nickname)).getText().toString());
        assertEquals("路口积水严重，请注意绕行", ((TextView) a.findViewById(R.id.talkabout_text_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.talkabout_image).getVisibility());
        assertEquals(1, ((GridView) a.findViewById(R.id.common_gridviwe)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.talkabout_image_play).getVisibility());
    }

    @Test
    public void postsACommentOnlyWhenLoggedInAndLongEnough() {
        CommonActivity a = open(tipOff(2, "null", PIC));
        // The screen shows a dialog while its first load runs. Waiting for the dialog to close
        // means that load has finished before the comment box is used.
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        sendRules(a, "公园真美");
        // A successful post clears the comment box.
        assertEquals("", ((EditText) a.findViewById(R.id.comment_edittext)).getText().toString());
        // onRefresh reloads the comments, and the newly posted comment is expected to appear among
        // them.
        a.onRefresh();
        TestServer.until(() -> hasComment(a, R.id.list_view, "公园真美"));
    }

    @Test
    public void videoTipOffShowsThePlayMarkAndAMissingVideoIdShowsPictures() {
        // A vodid of "3" with an mp4 URL makes a video tip-off: the picture grid is hidden, and
        // the single image area is shown with a play mark.
        CommonActivity v = open(tipOff(3, "3", "http://www.tvstation.example/media/clip.mp4"));
        assertEquals(View.GONE, v.findViewById(R.id.talkabout_image).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.talkabout_image_content).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.talkabout_image_play).getVisibility());

        CommonActivity p = open(tipOff(4, null, PIC)); // the list leaves vodid unset when the key is absent
        assertEquals(View.GONE, p.findViewById(R.id.talkabout_image_play).getVisibility());
        // Tapping the image area of a picture tip-off opens a FullScreenDialog.
        p.findViewById(R.id.talkabout_image_content).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullScreenDialog);
    }
}
