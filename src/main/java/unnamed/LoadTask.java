package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.entity.LiveList;
import com.smart.vod.FMActivity;

/** Fetches the radio channels for FMActivity: what 1 with a non-empty list, else what 2. */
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
        msg.what = list != null && list.size() > 0 ? 1 : 2;
        msg.obj = list;
        FMActivity.getHandler(activity).sendMessage(msg);
    }
}
