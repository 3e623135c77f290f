package unnamed;

import com.smart.vod.VodImageActivity;

/** Back button of VodImageActivity: closes the screen. */
public class ImageBackClickListener extends MenuClickListener {

    public ImageBackClickListener(VodImageActivity activity) {
        super(activity);
    }
}
