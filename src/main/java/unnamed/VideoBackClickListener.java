package unnamed;

import android.view.View;

import com.smart.vod.VodVideoActivity;

/** Back button of VodVideoActivity: closes the screen. */
public class VideoBackClickListener implements View.OnClickListener {

    private final VodVideoActivity activity;

    public VideoBackClickListener(VodVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
