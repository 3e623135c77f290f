/*
 * Handles VOD_INIT and VOD_REFRESH messages whose obj is a CommentList. It merges the result into
 * the activity's shared comment list, then rebuilds the adapter from that list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.smart.entity.Comment;
import com.smart.entity.CommentList;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodCommentActivity;

import java.util.List;

/** Puts the loaded comments into VodCommentActivity's list: the first load or a refresh. */
public class CommentHandler extends Handler {

    private final VodCommentActivity activity;

    public CommentHandler(VodCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<Comment> comments = VodCommentActivity.getComments(activity);
        // Only the first load closes the progress dialog.
        if (msg.what == MsgWhat.VOD_INIT)
            activity.CancleProgressDialog();
        if (msg.what == MsgWhat.VOD_INIT || msg.what == MsgWhat.VOD_REFRESH) {
            CommentList data = (CommentList) msg.obj;
            // A null or empty result leaves the list and adapter untouched, so the old comments
            // stay on screen. Any other message code, such as VOD_OTHER for a failure, skips both
            // branches.
            if (data != null && data.size() > 0) {
                // the first load adds to the list, a refresh replaces it
                if (msg.what == MsgWhat.VOD_REFRESH)
                    comments.clear();
                comments.addAll(data.getDataList());
                // The adapter is emptied and refilled from the whole list, so it mirrors comments
                // instead of holding earlier rows twice.
                VodCommentActivity.getAdapter(activity).clear();
                VodCommentActivity.getAdapter(activity).appendToList(comments);
            }
        }
        // onLoad runs for every message, including failures and empty results.
        activity.onLoad();
    }
}
