package unnamed;

import android.os.Handler;
import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.FMListActivity;

/**
 * Fetches the radio channels for FMListActivity: VOD_INIT with the list, VOD_OTHER on a failure.
 * The other loaders of the old screens override load().
 */
public class FMListLoadThread extends Thread {

    private final Handler handler;
    private final int what;

    public FMListLoadThread(FMListActivity activity) {
        this(activity.handler, MsgWhat.VOD_INIT);
    }

    protected FMListLoadThread(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    protected Object load() throws Exception {
        return HttpApi.getBroadcastList();
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            msg.obj = load();
            msg.what = what;
        } catch (Exception e) {
            msg.what = MsgWhat.VOD_OTHER;
            msg.obj = e;
        }
        handler.sendMessage(msg);
    }
}
