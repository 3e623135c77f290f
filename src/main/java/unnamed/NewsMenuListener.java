package unnamed;

import android.view.View;

import com.smart.vod.NewsActivity;

/** Back button of NewsActivity: closes the screen. */
public class NewsMenuListener implements View.OnClickListener {

    private final NewsActivity activity;

    public NewsMenuListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
