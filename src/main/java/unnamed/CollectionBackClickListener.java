package unnamed;

import android.view.View;

import com.smart.vod.VodCollectionActivity;

/** Back button of VodCollectionActivity: closes the screen. */
public class CollectionBackClickListener implements View.OnClickListener {

    private final VodCollectionActivity activity;

    public CollectionBackClickListener(VodCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
