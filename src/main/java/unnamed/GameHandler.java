/*
 * Applies the four codes declared here, posted by GameLoadTask and DownloadRunnable, to
 * GameActivity's views through the activity's static accessors. PROGRESS only copies a value the
 * download thread has already stored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.smart.adapter.GameListViewAdapter;
import com.smart.app.Broadcast;
import com.smart.entity.Game;
import com.smart.vod.GameActivity;

import java.util.List;

/** GameActivity's main-thread side: shows the loaded list and the download's progress and end. */
public class GameHandler extends Handler {

    /**
     * Message codes shared with the posting threads; they must stay distinct.
     */
    public static final int LOADED = 1;
    public static final int PROGRESS = 2;
    public static final int DONE = 3;
    public static final int FAILED = 4;

    private final GameActivity activity;

    public GameHandler(GameActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case LOADED:
            // Each load replaces the games list and wraps it in a new adapter, so the list view
            // shows the fresh data.
            GameActivity.setGames(activity, (List<Game>) msg.obj);
            GameActivity.setAdapter(activity, new GameListViewAdapter(activity, GameActivity.getGames(activity)));
            GameActivity.getGameList(activity).setAdapter(GameActivity.getAdapter(activity));
            break;
        case PROGRESS:
            GameActivity.getProgressBar(activity).setProgress(GameActivity.getProgress(activity));
            break;
        case DONE:
            GameActivity.getDownloadDialog(activity).dismiss();
            // the rows look again for downloaded files: this one now offers to install
            activity.sendBroadcast(new Intent(Broadcast.GAME_UPDATA_OVER));
            activity.installApk(GameActivity.getLastSavedPath());
            break;
        case FAILED:
            // By this point the thread has already set the download state back to idle; here only
            // the dialog closes and the failure toast shows.
            GameActivity.getDownloadDialog(activity).dismiss();
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
