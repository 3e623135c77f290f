package unnamed;

import android.app.Activity;
import android.view.View;

/** Back button of VodVideoColActivity (and of the other screens' listeners): closes the screen. */
public class MenuClickListener implements View.OnClickListener {

    private final Activity activity;

    public MenuClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
