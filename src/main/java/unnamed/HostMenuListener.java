package unnamed;

import com.smart.vod.HostActivity;

/** Back button of HostActivity: closes the screen. */
public class HostMenuListener extends MenuClickListener {

    public HostMenuListener(HostActivity activity) {
        super(activity);
    }
}
