/*
 * Checks the community screen's rule dialog and avatar. With no user logged in, the avatar shows
 * the not-logged-in picture and opens the login screen for a result. After a login result arrives,
 * it shows the logged-in picture and a click starts nothing.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.entity.User;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The tip-off community's rule icon and avatar (wiring joined from the other version). */
@RunWith(RobolectricTestRunner.class)
public class InteractionRuleTest {

    /** Whether the view shows that drawable (the bitmap's description names the resource it came from). */
    private static boolean shows(ImageView v, String drawable) {
        // Robolectric's shadow bitmap carries a description that names the resource it was decoded
        // from. The check matches on that text instead of comparing pixels.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return shadowOf(b).getDescription().contains("drawable/" + drawable);
    }

    @Test
    public void ruleIconOpensTheRulesAndAvatarLeadsToLogin() {
        TestServer.ensure();
        // Clearing the current user makes the screen open in its logged-out state.
        MyApplication.getApp().setCurrentUser(null);
        InteractionActivity a = Robolectric.buildActivity(InteractionActivity.class).setup().get();

        a.findViewById(R.id.interaction_rule).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.i_know).performClick();
        assertFalse(rules.isShowing());

        ImageView avatar = (ImageView) a.findViewById(R.id.user_header);
        assertTrue(shows(avatar, "user_header_unload"));
        avatar.performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UserLogin.class.getName(), login.intent.getComponent().getClassName());

        User u = new User();
        u.setUid(1);
        u.setName("demo");
        MyApplication.getApp().setCurrentUser(u);
        // The user is set before the result is delivered, so the screen sees a logged-in member
        // while it handles the result.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(shows(avatar, "user_header_load"));
        // logged in, the avatar starts nothing
        shadowOf(a).getNextStartedActivity();
        avatar.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
