/*
 * Runs off the main thread and shares state with GameActivity through its static accessors. The
 * downloading flag is read before each buffer, so clearing it from the UI stops the loop after the
 * current read. Progress, completion and failure reach the UI as GameHandler codes.
 */
package unnamed;

import android.os.Handler;

import com.smart.tools.FileUtil;
import com.smart.vod.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads GameActivity's current APK (download base URL + name) into FileUtil.APK_PATH, reporting
 * progress 0-100, until it ends or the download is cancelled; a cancelled or failed file is removed.
 */
public class DownloadRunnable implements Runnable {

    private final GameActivity activity;

    public DownloadRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = GameActivity.getHandler(activity);
        String name = GameActivity.getCurrentApkName(activity);
        new File(FileUtil.APK_PATH).mkdirs();
        File file = new File(FileUtil.APK_PATH, name);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(GameActivity.getApkBaseUrl(activity) + name).openConnection();
            // getContentLength returns -1 when the server sends no length, and then no progress is
            // posted.
            long length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            int count;
            while (GameActivity.isDownloading(activity) && (count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                done += count;
                if (length > 0) {
                    // done is a long so done * 100 does not overflow; for example, 1,500,000 of
                    // 3,000,000 bytes gives 50.
                    GameActivity.setProgress(activity, (int) (done * 100 / length));
                    handler.sendEmptyMessage(GameHandler.PROGRESS);
                }
            }
            fos.close();
            is.close();
            // If the flag is still set, the stream ended normally. A cleared flag means the
            // download was cancelled, so the partial file is removed.
            if (GameActivity.isDownloading(activity)) {
                GameActivity.setLastSavedPath(file.getPath());
                GameActivity.setDownloadState(activity, GameActivity.STATE_INSTALL);
                handler.sendEmptyMessage(GameHandler.DONE);
            } else {
                file.delete();
            }
        } catch (IOException e) {
            file.delete();
            GameActivity.setDownloadState(activity, GameActivity.STATE_IDLE);
            handler.sendEmptyMessage(GameHandler.FAILED);
        } finally {
            // The flag is cleared on every path, so the receiver accepts the next download.
            GameActivity.setDownloading(activity, false);
        }
    }
}
