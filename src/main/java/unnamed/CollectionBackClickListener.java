package unnamed;

import com.smart.vod.VodCollectionActivity;

/** Back button of VodCollectionActivity: closes the screen. */
public class CollectionBackClickListener extends MenuClickListener {

    public CollectionBackClickListener(VodCollectionActivity activity) {
        super(activity);
    }
}
