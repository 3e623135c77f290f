/*
 * Drives UpdateManager against a server whose update.php release each test rewrites, and checks
 * what the manager answers and which dialog it shows. A test publishes a release with release(),
 * calls checkUpdateInfo(), waits for an answer or a new dialog, then clicks that dialog's buttons.
 * The last test acts as the download host itself on a loopback ServerSocket, and download() feeds
 * it partial or whole packages. restore() republishes version 1 after every test.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
    /**
     * Gets every int the manager passes to its callback, in order; tests read index 0 or clear it
     * before a check.
     */
    private final List<Integer> answers = new ArrayList<Integer>();
    private UpdateManager manager;

    @Before
    public void open() {
        TestServer.ensure();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The lambda is the manager's result callback; a fully set-up SettingActivity gives it a
        // host for its dialogs.
        manager = new UpdateManager(host, n -> answers.add(n));
        // A zjk_3.apk left by another test would turn the download offer into an install offer, so
        // it is removed; mkdirs lets createNewFile succeed later.
        new File(FileUtil.APK_PATH).mkdirs();
        new File(FileUtil.APK_PATH, "zjk_3.apk").delete();
    }

    @After
    public void restore() throws Exception {
        // A release equal to the app's own version, with an address, so no later test inherits a
        // pending update.
        release("1", "http://www.tvstation.example/upload_files/apk/zjk.apk");
    }

    @Test
    public void sameVersionOrNoAddressPromptsNothing() throws Exception {
        // Case one is the same version with an address (any non-empty second field selects the
        // full URL); case two is a newer version with an empty address and no local file.
        for (String[] r : new String[][] {{"1", "x"}, {"3", ""}}) {
            release(r[0], r[1].isEmpty() ? "" : "http://www.tvstation.example/upload_files/apk/zjk.apk");
            answers.clear();
            manager.checkUpdateInfo();
            // The answer comes back asynchronously, so index 0 is read only after the list has an
            // entry.
            TestServer.until(() -> !answers.isEmpty());
            assertEquals(Integer.valueOf(1), answers.get(0));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void newerVersionAlreadyDownloadedOffersToInstall() throws Exception {
        release("3", "");
        File apk = new File(FileUtil.APK_PATH, "zjk_3.apk");
        // An empty file with the version in its name is enough for the check to treat version 3 as
        // already downloaded.
        apk.createNewFile();
        manager.checkUpdateInfo();
        TestServer.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("稍后安装", ((TextView) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
        // "Later" answers 0 once; OK then opens the file with ACTION_VIEW, and the size check
        // shows OK adds no second answer.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(Integer.valueOf(0), answers.get(0));
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(answers.size() == 1);
    }

    @Test
    public void aCancelledOrBrokenDownloadIsFetchedAgainNotInstalled() throws Exception {
        File apk = new File(FileUtil.APK_PATH, "zjk_3.apk");
        // Port 0 lets the system pick a free port, and binding to loopback keeps the download
        // local.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            release("3", "http://127.0.0.1:" + server.getLocalPort() + "/zjk.apk");
            // cancelled at 99 %, and one more byte arrives before the download sees it
            Socket s = download(server, 995);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
            s.getOutputStream().write(0);
            s.close();
            TestServer.until(() -> !apk.exists());
            // the next check offers the download again, and the whole package goes to the installer
            download(server, 1000).close();
            TestServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // a connection reset part way leaves no file either
            apk.delete();
            s = download(server, 995);
            // With SO_LINGER on and a timeout of 0, close() resets the connection instead of
            // ending it normally.
            s.setSoLinger(true, 0);
            s.close();
            TestServer.until(() -> !apk.exists());
        }
    }

    /** Checks, takes the offered download and serves the headers of a 1000-byte package and its first n bytes. */
    private Socket download(ServerSocket server, int n) throws Exception {
        // ShadowDialog keeps the last dialog shown, so waiting for a different one is how a new
        // prompt is detected.
        Dialog before = ShadowDialog.getLatestDialog();
        manager.checkUpdateInfo();
        TestServer.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotEquals("稍后安装", ((TextView) notice.findViewById(R.id.dialog_cancel)).getText().toString());
        notice.findViewById(R.id.dialog_ok).performClick();
        Socket s = server.accept();
        OutputStream out = s.getOutputStream();
        // Content-Length 1000 tells the client how long the body should be, so any n below 1000
        // leaves the package short.
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n").getBytes("UTF-8"));
        out.write(new byte[n]);
        out.flush();
        // Returns only once the partial file holds exactly n bytes, so the caller acts on a
        // download known to be in progress.
        TestServer.until(() -> new File(FileUtil.APK_PATH, "zjk_3.apk").length() == n);
        return s;
    }

    private static void release(String version, String apkurl) throws Exception {
        // Publishes through SettingActivityTest.post with an empty message; the address is
        // URL-encoded because it contains ':' and '/'.
        com.smart.activity.SettingActivityTest.post("update.php", "version=" + version + "&msg="
                + "&apkurl=" + URLEncoder.encode(apkurl, "UTF-8"));
    }
}
