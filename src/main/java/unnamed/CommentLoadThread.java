/*
 * Reuses FMListLoadThread's run, which posts the loaded object or, on an exception, a VOD_OTHER
 * message carrying it; only the fetch is replaced.
 */
package unnamed;

import com.smart.cvms.HttpApi;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodCommentActivity;

/** Fetches the comments of VodCommentActivity's article; the result goes to its handler as VOD_INIT. */
public class CommentLoadThread extends FMListLoadThread {

    private final VodCommentActivity activity;

    public CommentLoadThread(VodCommentActivity activity) {
        this(activity, MsgWhat.VOD_INIT);
    }

    /**
     * The message code is a parameter so CommentRefreshThread can share this fetch and report
     * VOD_REFRESH instead.
     */
    protected CommentLoadThread(VodCommentActivity activity, int what) {
        super(VodCommentActivity.getHandler(activity), what);
        this.activity = activity;
    }

    @Override
    protected Object load() throws Exception {
        return HttpApi.getCommentInfosList(VodCommentActivity.getArticleId(activity));
    }
}
