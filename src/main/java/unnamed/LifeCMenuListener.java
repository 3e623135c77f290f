package unnamed;

import com.smart.vod.LifeCActivity;

/** Back button of LifeCActivity: closes the screen. */
public class LifeCMenuListener extends MenuClickListener {

    public LifeCMenuListener(LifeCActivity activity) {
        super(activity);
    }
}
