package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.smart.app.Extra;
import com.smart.entity.Game;
import com.smart.vod.GameActivity;

/** "game_down" from a row's button: downloads that game, one download at a time. */
public class DownloadReceiver extends BroadcastReceiver {

    private final GameActivity activity;

    public DownloadReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GameActivity.isDownloading(activity)) {
            Toast.makeText(activity, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        Game game = GameActivity.getGames(activity).get(intent.getIntExtra(Extra.GAME_POSITION, 0));
        // the file name as the list derives it: the URL without the download base
        GameActivity.setCurrentApkName(activity, game.getGamedownurl().replace(GameActivity.getApkBaseUrl(activity), ""));
        GameActivity.setProgress(activity, 0);
        GameActivity.setDownloadState(activity, GameActivity.STATE_DOWNLOADING);
        GameActivity.setDownloading(activity, true);
        activity.showDownloadDialog(game.getGamename());
    }
}
