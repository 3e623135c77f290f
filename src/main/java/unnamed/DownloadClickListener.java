/*
 * Picks one of three actions from the game's status at click time. It launches the installed
 * package, opens the downloaded APK in the system installer, or broadcasts GAME_DOWN with the URL,
 * target path, package name and row position so a receiver can start the download.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.smart.adapter.GameListViewAdapter;
import com.smart.app.Broadcast;
import com.smart.app.Extra;
import com.smart.entity.Game;

/** A game row's button: opens an installed game, installs a downloaded one, else asks for the download. */
public class DownloadClickListener implements View.OnClickListener {

    private final GameListViewAdapter adapter;
    private final int position;
    private final String filePath;

    public DownloadClickListener(GameListViewAdapter adapter, int position, String filePath) {
        this.adapter = adapter;
        this.position = position;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        // The game is looked up when clicked, so a status changed after the row was bound is still
        // seen.
        Game game = adapter.games.get(position);
        if (game.getStatu() == Game.GAME_EXIST) {
            Intent launch = adapter.mContext.getPackageManager().getLaunchIntentForPackage(game.getGamepackagename());
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed, and then the click does nothing.
            if (launch != null)
                adapter.mContext.startActivity(launch);
        } else if (game.getStatu() == Game.GAME_DOWN_OK) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file URI is built from the stored path, and the MIME type is the one the package
            // installer handles.
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            adapter.mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(Broadcast.GAME_DOWN);
            intent.putExtra(Extra.GAME_DOWN_URL, game.getGamedownurl());
            intent.putExtra(Extra.GAME_APK_PATH, filePath);
            intent.putExtra(Extra.GAME_APK_PACKAGE_NAME, game.getGamepackagename());
            intent.putExtra(Extra.GAME_POSITION, position);
            adapter.mContext.sendBroadcast(intent);
        }
    }
}
