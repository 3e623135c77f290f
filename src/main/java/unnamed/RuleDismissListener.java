package unnamed;

import android.app.Dialog;
import android.view.View;

import com.smart.vod.InteractionActivity;

/** "I know" of the tip-off rule dialog: closes the dialog. */
public class RuleDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public RuleDismissListener(InteractionActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
