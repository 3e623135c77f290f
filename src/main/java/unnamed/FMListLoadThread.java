package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.FMListActivity;

/** Fetches the radio channels for FMListActivity: VOD_INIT with the list, VOD_OTHER on a failure. */
public class FMListLoadThread extends Thread {

    private final FMListActivity activity;

    public FMListLoadThread(FMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            msg.obj = HttpApi.getBroadcastList();
            msg.what = MsgWhat.VOD_INIT;
        } catch (Exception e) {
            msg.what = MsgWhat.VOD_OTHER;
            msg.obj = e;
        }
        activity.handler.sendMessage(msg);
    }
}
