package unnamed;

import android.os.Message;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodCommentActivity;

/** Fetches the comments of VodCommentActivity's article; the result goes to its handler as VOD_REFRESH. */
public class CommentRefreshThread extends Thread {

    private final VodCommentActivity activity;

    public CommentRefreshThread(VodCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            msg.obj = HttpApi.getCommentInfosList(VodCommentActivity.getArticleId(activity));
            msg.what = MsgWhat.VOD_REFRESH;
        } catch (Exception e) {
            msg.what = MsgWhat.VOD_OTHER;
            msg.obj = e;
        }
        VodCommentActivity.getHandler(activity).sendMessage(msg);
    }
}
