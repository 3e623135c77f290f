package unnamed;

import com.smart.vod.GameActivity;

/** Back button of GameActivity: closes the screen. */
public class GameMenuListener extends MenuClickListener {

    public GameMenuListener(GameActivity activity) {
        super(activity);
    }
}
