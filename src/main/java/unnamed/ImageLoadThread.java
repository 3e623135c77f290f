package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.vod.VodImageActivity;

/** Fetches the image columns for VodImageActivity: what 1 with the list, -2 on a failure. */
public class ImageLoadThread extends Thread {

    private final VodImageActivity activity;

    public ImageLoadThread(VodImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            msg.obj = HttpApi.getImageColList();
            msg.what = 1;
        } catch (Exception e) {
            msg.what = -2;
            msg.obj = e;
        }
        activity.handler.sendMessage(msg);
    }
}
