package unnamed;

import com.smart.vod.VodCommentActivity;

/** Back button of VodCommentActivity: closes the screen. */
public class CommentBackClickListener extends MenuClickListener {

    public CommentBackClickListener(VodCommentActivity activity) {
        super(activity);
    }
}
