package unnamed;

import com.smart.fragment.MsgWhat;
import com.smart.vod.VodCommentActivity;

/** Fetches the comments of VodCommentActivity's article; the result goes to its handler as VOD_REFRESH. */
public class CommentRefreshThread extends CommentLoadThread {

    public CommentRefreshThread(VodCommentActivity activity) {
        super(activity, MsgWhat.VOD_REFRESH);
    }
}
