/*
 * Fetches the broadcast list through HttpApi and reports it to FMActivity's handler as one
 * message. A thrown exception is printed and then handled like an empty result.
 */
package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.entity.LiveList;
import com.smart.vod.FMActivity;

/** Fetches the radio channels for FMActivity: MSG_LOAD_DONE with a non-empty list, else MSG_LOAD_FAILED. */
public class LoadTask implements Runnable {

    private final FMActivity activity;

    public LoadTask(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        LiveList list = null;
        try {
            list = HttpApi.getBroadcastList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list and an empty list both give MSG_LOAD_FAILED; either way the list is still
        // attached as obj.
        msg.what = list != null && list.size() > 0 ? FMActivity.MSG_LOAD_DONE : FMActivity.MSG_LOAD_FAILED;
        msg.obj = list;
        FMActivity.getHandler(activity).sendMessage(msg);
    }
}
