package unnamed;

import android.view.View;

import com.smart.vod.VodTVNews;

/** Back button of VodTVNews: closes the screen. */
public class TVNewsBackClickListener implements View.OnClickListener {

    private final VodTVNews activity;

    public TVNewsBackClickListener(VodTVNews activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
