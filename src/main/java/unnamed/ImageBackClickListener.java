package unnamed;

import android.view.View;

import com.smart.vod.VodImageActivity;

/** Back button of VodImageActivity: closes the screen. */
public class ImageBackClickListener implements View.OnClickListener {

    private final VodImageActivity activity;

    public ImageBackClickListener(VodImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
