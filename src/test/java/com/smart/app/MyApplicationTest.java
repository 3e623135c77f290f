/*
 * Exercises MyApplication's start-up login. With saved credentials, onCreate is called again and
 * the test waits for one "login_action" broadcast and the resulting current user. With a wrong
 * saved password, no user must appear. A third test writes sixty one-megabyte entries into the
 * image loader's disk cache and waits for its directory to shrink to at most 50 MiB, clearing the
 * cache afterwards.
 */
package com.smart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.TestServer;
import com.smart.tools.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyApplication logs in at start with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void storedLoginSetsUserAndBroadcasts() {
        TestServer.ensure();
        MyApplication app = MyApplication.getApp();
        // The counter sits in a one-element array so the anonymous receiver can increment it.
        int[] broadcasts = new int[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("login_action"));
        SharedPreferencesUtil.getInstance().saveUser("demo", "123456");
        // onCreate is called by hand after the user is saved, so the start-up login reads these
        // credentials.
        app.onCreate();
        // The condition needs exactly one broadcast.
        TestServer.until(() -> broadcasts[0] == 1);
        assertEquals("demo", app.getCurrentUser().getName());
        assertEquals("123456", app.getCurrentUser().getPassword());
    }

    @Test
    public void wrongStoredPasswordLeavesNoUser() throws Exception {
        TestServer.ensure();
        MyApplication app = MyApplication.getApp();
        SharedPreferencesUtil.getInstance().saveUser("demo", "wrong");
        app.onCreate();
        // A failed login sends no broadcast to wait for, so a fixed 1.5 s sleep gives the request
        // time to answer before the user is checked.
        Thread.sleep(1500);
        TestServer.until(() -> true);
        assertNull(app.getCurrentUser());
    }

    @Test
    public void imageDiskCacheKeepsToFiftyMegabytes() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        for (int i = 0; i < 60; i++) {
            // 60 × 1,000,000 bytes makes 60,000,000 bytes. That is above the 52,428,800-byte bound
            // checked below, so entries must be evicted.
            cache.save("http://www.tvstation.example/upload_files/big" + i + ".jpg", new ByteArrayInputStream(new byte[1000000]), null);
        }
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes.
            TestServer.until(() -> bytes(cache.getDirectory()) <= 50 * 1024 * 1024);
        } finally {
            // The cache is cleared in finally even when the wait fails, so later tests start
            // without these entries.
            cache.clear();
        }
    }

    private static long bytes(File dir) {
        long sum = 0;
        // Only the top level is summed. listFiles returns null when the path is not a directory,
        // and this loop would then throw.
        for (File f : dir.listFiles()) {
            sum += f.length();
        }
        return sum;
    }
}
