package unnamed;

import android.view.View;

import com.smart.vod.LifeCActivity;

/** Back button of LifeCActivity: closes the screen. */
public class LifeCMenuListener implements View.OnClickListener {

    private final LifeCActivity activity;

    public LifeCMenuListener(LifeCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
