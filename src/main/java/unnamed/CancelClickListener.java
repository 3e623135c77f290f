package unnamed;

import android.content.DialogInterface;

import com.smart.vod.GameActivity;

/** "Cancel" in GameActivity's download dialog: stops the download (its thread removes the file). */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final GameActivity activity;

    public CancelClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameActivity.setDownloading(activity, false);
        GameActivity.setDownloadState(activity, GameActivity.STATE_IDLE);
    }
}
