package unnamed;

import android.view.View;

import com.smart.vod.FMListActivity;

/** Back button of FMListActivity: closes the screen. */
public class FMListMenuListener implements View.OnClickListener {

    private final FMListActivity activity;

    public FMListMenuListener(FMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
