package unnamed;

import android.view.View;

import com.smart.vod.GameActivity;

/** Back button of GameActivity: closes the screen. */
public class GameMenuListener implements View.OnClickListener {

    private final GameActivity activity;

    public GameMenuListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
