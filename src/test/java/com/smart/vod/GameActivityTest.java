/*
 * Tests the game list screen, which reads its rows from a local game database and downloads a
 * game's APK from a base URL kept in preferences. Before each test, the APK folder is deleted and
 * a fresh activity is opened, then the test waits for the adapter, so download state does not
 * carry over. Rows are rebound through getView to read the button text after each change.
 * Downloads are waited on through the shown dialog and GameActivity.isDownloading.
 */
package com.smart.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.db.GameDB;
import com.smart.tools.FileUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other version's game centre (no route: started directly): the list from its local database and a game's download. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        // Removing downloaded APKs first makes every row start as a download rather than an
        // install.
        FileUtil.deleteFile(FileUtil.APK_PATH);
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The adapter is set asynchronously, so the test waits until it exists.
        TestServer.until(() -> list().getAdapter() != null);
    }

    private ListView list() {
        return (ListView) a.findViewById(R.id.game_list);
    }

    /** Row i as the list binds it. */
    private View row(int i) {
        // Binds with a null convertView, so each call builds a fresh row that reflects the current
        // download state.
        return list().getAdapter().getView(i, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void download(int i, String base) {
        // The base URL is read from the game_apk_url preference, so choosing an existing or
        // missing folder decides success or failure.
        SharedPreferencesUtil.saveData(a, "game_apk_url", base);
        row(i).findViewById(R.id.game_down).performClick();
        // Finished means a dialog has been shown and the downloading flag is cleared.
        TestServer.until(() -> ShadowDialog.getLatestDialog() != null && !GameActivity.isDownloading(a));
    }

    @Test
    public void listComesFromTheLocalDatabase() {
        ListAdapter rows = list().getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("张家口麻将", text(row(1), R.id.game_name));
        assertEquals("8650次下载", text(row(1), R.id.game_downnumber));
        // Sizes show K below a megabyte and M above it, e.g. 800.0K, 1.46M and 20.0M.
        assertEquals("800.0K", text(row(0), R.id.game_size));
        assertEquals("1.46M", text(row(1), R.id.game_size));
        assertEquals("20.0M", text(row(2), R.id.game_size));
        for (int i = 0; i < 3; i++) {
            assertEquals("下载", ((Button) row(i).findViewById(R.id.game_down)).getText().toString());
        }
    }

    @Test
    public void downloadedGameOffersToInstallOnlyOnItsOwnRow() {
        download(1, "http://127.0.0.1/upload_files/apk/");
        File apk = new File(FileUtil.APK_PATH, "majiang.apk");
        assertTrue(apk.exists());
        // The progress dialog is dismissed once the download completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the finished download goes straight to the installer
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getData().toString());
        assertEquals("安装", ((Button) row(1).findViewById(R.id.game_down)).getText().toString());
        // binding the downloaded row leaves the other rows as they were
        assertEquals("下载", ((Button) row(0).findViewById(R.id.game_down)).getText().toString());
        // the installed-file button now installs instead of downloading again
        row(1).findViewById(R.id.game_down).performClick();
        assertEquals("file://" + apk.getPath(), shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void failedDownloadLeavesNoFileAndTheRowAsItWas() {
        download(0, "http://127.0.0.1/no_such_folder/");
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no partial file behind.
        assertFalse(new File(FileUtil.APK_PATH, "xiaoxiaole.apk").exists());
        assertEquals("下载", ((Button) row(0).findViewById(R.id.game_down)).getText().toString());
    }

    @Test
    public void reopeningKeepsTheDatabaseOfTheCurrentVersion() {
        // Writes directly to game.db in the app's data directory, so the stored count differs from
        // the seeded value.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getApplicationInfo().dataDir + "/game.db", null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE gameinfo SET gamedownnumber = ?", new Object[] {1});
        db.close();
        // Reopening through getGameDb must keep the changed count, so the database is not rebuilt
        // when its version is current.
        GameDB again = GameActivity.getGameDb(a);
        assertEquals(1, again.getAllGame().get(1).getGamedownnumber());
        again.close();
    }
}
