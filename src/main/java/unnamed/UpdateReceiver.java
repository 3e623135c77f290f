/*
 * Redraws GameActivity's list rows when a broadcast arrives, by telling the activity's adapter
 * that its data changed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.vod.GameActivity;

/** "game.updata.over": a download ended, so GameActivity's rows show their state again. */
public class UpdateReceiver extends BroadcastReceiver {

    private final GameActivity activity;

    public UpdateReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null adapter means there are no rows to redraw, so the broadcast is ignored.
        if (GameActivity.getAdapter(activity) != null)
            GameActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
