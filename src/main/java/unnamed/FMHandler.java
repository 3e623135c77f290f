package unnamed;

import android.os.Handler;
import android.os.Message;

import com.smart.entity.LiveList;
import com.smart.vod.FMActivity;

/** Gives the loaded channels (MSG_LOAD_DONE) to FMActivity's player; a failure (MSG_LOAD_FAILED) leaves it loading. */
public class FMHandler extends Handler {

    private final FMActivity activity;

    public FMHandler(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FMActivity.MSG_LOAD_DONE) {
            FMActivity.setLiveList(activity, (LiveList) msg.obj);
            FMActivity.getFmView(activity).showLoading(false);
            FMActivity.getFmView(activity).setList(FMActivity.getAudioInfoList(activity));
        }
    }
}
