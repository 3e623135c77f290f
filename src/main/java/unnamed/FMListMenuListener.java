package unnamed;

import com.smart.vod.FMListActivity;

/** Back button of FMListActivity: closes the screen. */
public class FMListMenuListener extends MenuClickListener {

    public FMListMenuListener(FMListActivity activity) {
        super(activity);
    }
}
