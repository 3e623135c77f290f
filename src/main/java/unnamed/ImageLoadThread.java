package unnamed;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodImageActivity;

/** Fetches the image columns for VodImageActivity: VOD_INIT with the list, VOD_OTHER on a failure. */
public class ImageLoadThread extends FMListLoadThread {

    public ImageLoadThread(VodImageActivity activity) {
        super(activity.handler, MsgWhat.VOD_INIT);
    }

    @Override
    protected Object load() throws Exception {
        return HttpApi.getImageColList();
    }
}
