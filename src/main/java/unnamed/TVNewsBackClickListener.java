package unnamed;

import com.smart.vod.VodTVNews;

/** Back button of VodTVNews: closes the screen. */
public class TVNewsBackClickListener extends MenuClickListener {

    public TVNewsBackClickListener(VodTVNews activity) {
        super(activity);
    }
}
