package com.smart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.TestServer;
import com.smart.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyApplication logs in at start with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void storedLoginSetsUserAndBroadcasts() {
        TestServer.ensure();
        MyApplication app = MyApplication.getInstance_2();
        int[] broadcasts = new int[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("login_action"));
        SharedPreferencesUtil.getInstance().saveUser("demo", "123456");
        app.onCreate();
        TestServer.until(() -> broadcasts[0] == 1);
        assertEquals("demo", app.getCurrentUser().getName());
        assertEquals("123456", app.getCurrentUser().getPassword());
    }

    @Test
    public void wrongStoredPasswordLeavesNoUser() throws Exception {
        TestServer.ensure();
        MyApplication app = MyApplication.getInstance_2();
        SharedPreferencesUtil.getInstance().saveUser("demo", "wrong");
        app.onCreate();
        Thread.sleep(1500);
        TestServer.until(() -> true);
        assertNull(app.getCurrentUser());
    }
}
