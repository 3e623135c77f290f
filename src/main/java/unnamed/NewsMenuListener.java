package unnamed;

import com.smart.vod.NewsActivity;

/** Back button of NewsActivity: closes the screen. */
public class NewsMenuListener extends MenuClickListener {

    public NewsMenuListener(NewsActivity activity) {
        super(activity);
    }
}
