/*
 * Tests the singleton SmartGetUserMsgExecutorService, whose callback and the app's current user
 * are shared across tests, so both are cleared after each one. The first test shows getData
 * delivers nothing at once with no user. It then registers a new member and sees the count reach
 * both the callback and a broadcast on USER_MESSAGE_DATA. The second test checks that start after
 * stop polls again.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.TestServer;
import com.smart.activity.SettingActivityTest;
import com.smart.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unread count: fetched for the logged-in user only, handed to the callback and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SmartGetUserMsgExecutorServiceTest {

    @After
    public void logout() {
        // Being a singleton, the service would keep feeding a callback left set into later tests.
        SmartGetUserMsgExecutorService.getInstance().setOnCallBack(null);
        MyApplication.getApp().setCurrentUser(null);
    }

    @Test
    public void countIsFetchedForTheUserAndBroadcast() throws Exception {
        TestServer.ensure();
        List<Integer> counts = new ArrayList<Integer>();
        List<Integer> broadcast = new ArrayList<Integer>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -9 marks a broadcast that came without the SENDINT extra.
                broadcast.add(intent.getIntExtra("SENDINT", -9));
            }
        }, new IntentFilter(SmartGetUserMsgExecutorService.USER_MESSAGE_DATA));
        SmartGetUserMsgExecutorService service = SmartGetUserMsgExecutorService.getInstance();
        service.setOnCallBack(n -> counts.add(n));

        service.getData();
        // No user is logged in yet, and the callback list is checked straight away.
        assertTrue(counts.isEmpty());

        // A unique name built from nanoTime keeps registration from clashing with members made in
        // earlier runs.
        String name = "count" + System.nanoTime();
        int uid = new JSONObject(SettingActivityTest.post("reg.php", "username=" + name + "&password=123456"))
                .getJSONObject("user").getInt("id");
        SettingActivityTest.login(uid, name);
        service.getData();
        TestServer.until(() -> broadcast.size() == 1);
        // A new member has two unread messages, and the callback had delivered its count by the
        // time the broadcast arrived.
        assertEquals("[2]", counts.toString());
        assertEquals("[2]", broadcast.toString());
    }

    @Test
    public void pollsAgainWhenStartedAfterAStop() {
        TestServer.ensure();
        List<Integer> counts = new ArrayList<Integer>();
        SmartGetUserMsgExecutorService service = SmartGetUserMsgExecutorService.getInstance();
        service.setOnCallBack(n -> counts.add(n));
        SettingActivityTest.login(1, "demo");
        // Stopped first, so start() begins from a stopped state.
        service.stop();
        service.start();
        TestServer.until(() -> !counts.isEmpty());
        // Stopped again so polling does not run on into later tests.
        service.stop();
    }
}
