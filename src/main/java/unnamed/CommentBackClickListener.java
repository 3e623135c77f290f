package unnamed;

import android.view.View;

import com.smart.vod.VodCommentActivity;

/** Back button of VodCommentActivity: closes the screen. */
public class CommentBackClickListener implements View.OnClickListener {

    private final VodCommentActivity activity;

    public CommentBackClickListener(VodCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
