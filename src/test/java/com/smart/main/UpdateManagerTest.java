package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.activity.SettingActivity;
import com.smart.tools.FileUtil;
import com.smart.zjk.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update decision: only a newer server version (app versionCode 1) with a file or a download address prompts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private final List<Integer> answers = new ArrayList<Integer>();
    private UpdateManager manager;

    @Before
    public void open() {
        TestServer.ensure();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        manager = new UpdateManager(host, n -> answers.add(n));
        new File(FileUtil.APK_PATH).mkdirs();
        new File(FileUtil.APK_PATH, "zjk_3.apk").delete();
    }

    @After
    public void restore() throws Exception {
        release("1", "http://www.tvstation.example/upload_files/apk/zjk.apk");
    }

    @Test
    public void sameVersionOrNoAddressPromptsNothing() throws Exception {
        for (String[] r : new String[][] {{"1", "x"}, {"3", ""}}) {
            release(r[0], r[1].isEmpty() ? "" : "http://www.tvstation.example/upload_files/apk/zjk.apk");
            answers.clear();
            manager.checkUpdateInfo();
            TestServer.until(() -> !answers.isEmpty());
            assertEquals(Integer.valueOf(1), answers.get(0));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void newerVersionAlreadyDownloadedOffersToInstall() throws Exception {
        release("3", "");
        File apk = new File(FileUtil.APK_PATH, "zjk_3.apk");
        apk.createNewFile();
        manager.checkUpdateInfo();
        TestServer.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("稍后安装", ((TextView) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(Integer.valueOf(0), answers.get(0));
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(answers.size() == 1);
    }

    private static void release(String version, String apkurl) throws Exception {
        com.smart.activity.SettingActivityTest.post("update.php", "version=" + version + "&msg="
                + "&apkurl=" + URLEncoder.encode(apkurl, "UTF-8"));
    }
}
