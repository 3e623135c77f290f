package unnamed;

import android.view.View;

import com.smart.vod.VodVideoColActivity;

/** Back button of VodVideoColActivity: closes the screen. */
public class MenuClickListener implements View.OnClickListener {

    private final VodVideoColActivity activity;

    public MenuClickListener(VodVideoColActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
