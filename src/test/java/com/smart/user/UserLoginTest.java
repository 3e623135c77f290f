/*
 * Exercises the login and registration screens against the local test server. Clicks complete
 * asynchronously, so tests wait with TestServer.until for a toast or a current user, and later()
 * advances the main looper to run delayed finishes. Results are read from state outside the
 * activity: the application's current user, saved preferences, broadcasts and toast history.
 * loggedIn is public static so that other tests can create a fresh server account and install it
 * as the current user.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.User;
import com.smart.entity.UserResult;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in and register, as SettingActivity / UserLogin open them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    /**
     * Appended to generated names so that two calls landing on the same clock value still produce
     * different names.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void server() {
        TestServer.ensure();
    }

    /** Registers a fresh account on the server and makes it the app's current user (as a login does). */
    public static User loggedIn(String pwd) {
        // The nanosecond clock modulo 100000000, followed by a sequence number, e.g. "u" +
        // 12345678 + 1 gives u123456781. This keeps names distinct within a run.
        String name = "u" + System.nanoTime() % 100000000 + SEQ.incrementAndGet();
        // Status 1 means the server accepted the registration; any other value fails the calling
        // test right here.
        assertEquals(1, HttpApi.registerUser(name, pwd, name + "@example.com").getStatus().intValue());
        UserResult r = HttpApi.login(name, pwd);
        User u = r.getUser();
        // The password is set on the returned user, because tests expect the current user to carry
        // it, as a screen login leaves it.
        u.setPassword(pwd);
        MyApplication.getApp().setCurrentUser(u);
        return u;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void later(long ms) {
        // Advances Robolectric's main looper by the given time, running posted delayed tasks such
        // as a screen's delayed finish or navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void wrongPasswordShowsServerMessageThenLoginSucceeds() {
        UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
        assertEquals("用户登录", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        // The name has spaces around it; the login still succeeds as uid 1, and the untrimmed text
        // is what gets saved.
        type(a, R.id.login_username, " demo ");
        type(a, R.id.login_password, "wrong");
        a.findViewById(R.id.login_login).performClick();
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves no current user.
        assertNull(MyApplication.getApp().getCurrentUser());

        type(a, R.id.login_password, "123456");
        a.findViewById(R.id.login_login).performClick();
        // Waits on the current user rather than on a toast, because the failed attempt's toast is
        // already present.
        TestServer.until(() -> MyApplication.getApp().getCurrentUser() != null);
        User u = MyApplication.getApp().getCurrentUser();
        assertEquals(1, u.getUid().intValue());
        assertEquals("123456", u.getPassword());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the fields are saved as typed (the name untrimmed) for the auto-login at the next start
        assertEquals(" demo ", SharedPreferencesUtil.getInstance().getUser()[0]);
        // A successful login also sends a login_action broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "login_action".equals(i.getAction())));
        assertTrue(!a.isFinishing());
        // The screen closes only after a delay; advancing the looper by 500 ms runs it.
        later(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedInUserIsOnlyToldSo() {
        // With a user already installed, the login button only shows a toast and starts nothing.
        loggedIn("abcdef");
        UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
        a.findViewById(R.id.login_login).performClick();
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerChecksInOrderThenRegistersAndOpensLogin() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        // The register link starts UserRegister and finishes the login screen.
        login.findViewById(R.id.login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserRegister.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        UserRegister a = Robolectric.buildActivity(UserRegister.class, next).setup().get();
        assertEquals("用户注册", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        String name = "r" + System.nanoTime() % 100000000;
        // Each row sets all four inputs and expects one toast, so the order of rows shows the
        // order of checks. The agreement is checked first, then a blank or spaces-only name, then
        // a password of 6 to 8 characters (5 and 9 both fail), then a blank email, then the email
        // format.
        String[][] steps = {
                // name, password, email, agreement -> toast
                {"", "", "", "0", "请查看并选择是否同意注册需求。"},
                {"  ", "123456", "a@b.cn", "1", "用户名不能为空。"},
                {name, "12345", "a@b.cn", "1", "密码长度6到8位。"},
                {name, "123456789", "a@b.cn", "1", "密码长度6到8位。"},
                {name, "123456", " ", "1", "Email不能为空。"},
                {name, "123456", "a@b", "1", "Email格式不正确。"},
        };
        for (String[] s : steps) {
            type(a, R.id.register_account, s[0]);
            type(a, R.id.register_password1, s[1]);
            type(a, R.id.register_email, s[2]);
            ((CheckBox) a.findViewById(R.id.bind_checkbox)).setChecked(s[3].equals("1"));
            a.findViewById(R.id.register_button).performClick();
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        // Cancel empties the name field. The password and agreement from the last step are not
        // retyped below, and the later login with 123456 shows that they were kept.
        a.findViewById(R.id.register_cancle).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.register_account)).getText().toString());

        type(a, R.id.register_account, name);
        type(a, R.id.register_email, "x.y-z@mail.example.cn");
        // Clears toast history so that until() waits for the server's answer instead of seeing the
        // last validation toast.
        ShadowToast.reset();
        a.findViewById(R.id.register_button).performClick();
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        later(500);
        // After the delay, the screen opens the login screen and finishes itself.
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Logging in directly through HttpApi confirms that the account now exists on the server.
        assertNotNull(HttpApi.login(name, "123456").getUser());

        // the same name again: the server's refusal is shown as it is
        UserRegister b = Robolectric.buildActivity(UserRegister.class).setup().get();
        type(b, R.id.register_account, name);
        type(b, R.id.register_password1, "654321");
        type(b, R.id.register_email, "cd@d.cn");
        ((CheckBox) b.findViewById(R.id.bind_checkbox)).setChecked(true);
        ShadowToast.reset();
        b.findViewById(R.id.register_button).performClick();
        TestServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
    }
}
