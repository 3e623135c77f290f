package unnamed;

import com.smart.db.GameDB;
import com.smart.entity.Game;
import com.smart.vod.GameActivity;

import java.util.List;

/** Reads the game list from GameActivity's local database and hands it to the screen's handler. */
public class GameLoadTask implements Runnable {

    private final GameActivity activity;

    public GameLoadTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameDB db = GameActivity.getGameDb(activity);
        List<Game> games = db.getAllGame();
        db.close();
        GameActivity.getHandler(activity).obtainMessage(GameHandler.LOADED, games).sendToTarget();
    }
}
