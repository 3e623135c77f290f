package unnamed;

import android.view.View;

import com.smart.vod.HostActivity;

/** Back button of HostActivity: closes the screen. */
public class HostMenuListener implements View.OnClickListener {

    private final HostActivity activity;

    public HostMenuListener(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
