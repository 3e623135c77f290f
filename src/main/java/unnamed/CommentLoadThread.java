package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodCommentActivity;

/** Fetches the comments of VodCommentActivity's article; the result goes to its handler as VOD_INIT. */
public class CommentLoadThread extends Thread {

    private final VodCommentActivity activity;
    private final int what;

    public CommentLoadThread(VodCommentActivity activity) {
        this(activity, MsgWhat.VOD_INIT);
    }

    protected CommentLoadThread(VodCommentActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            msg.obj = HttpApi.getCommentInfosList(VodCommentActivity.getArticleId(activity));
            msg.what = what;
        } catch (Exception e) {
            msg.what = MsgWhat.VOD_OTHER;
            msg.obj = e;
        }
        VodCommentActivity.getHandler(activity).sendMessage(msg);
    }
}
