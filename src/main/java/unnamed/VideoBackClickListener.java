package unnamed;

import com.smart.vod.VodVideoActivity;

/** Back button of VodVideoActivity: closes the screen. */
public class VideoBackClickListener extends MenuClickListener {

    public VideoBackClickListener(VodVideoActivity activity) {
        super(activity);
    }
}
