/*
 * Turns FMView's controller callbacks into actions on FMActivity. The live list and current index
 * are read through the activity's static accessors on each call rather than cached. The phone and
 * collect callbacks do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.view.BroadcastList;
import com.smart.vod.FMActivity;
import com.talsano.share.ShareTools;

import io.vov.vitamio.fm.FMView;

/** The buttons of FMActivity's player: channel up/down (wrapping), the channel list, share, back. */
public class FMControllerAdapter implements FMView.FMController {

    private final FMActivity activity;

    public FMControllerAdapter(FMActivity activity) {
        this.activity = activity;
    }

    private int count() {
        return FMActivity.getLiveList(activity).getDataList().size();
    }

    @Override
    public void onPrevious() {
        int current = FMActivity.getCurrentIndex(activity);
        // Wraps around: from index 0 the previous channel is the last one, e.g. index 4 of 5
        // channels.
        FMActivity.playItem(activity, current <= 0 ? count() - 1 : current - 1);
    }

    @Override
    public void onNext() {
        int current = FMActivity.getCurrentIndex(activity);
        // Wraps the other way: from the last index, 4 of 5, it returns to 0.
        FMActivity.playItem(activity, current >= count() - 1 ? 0 : current + 1);
    }

    @Override
    public void onPhone() {
    }

    @Override
    public void onCollect() {
    }

    @Override
    public void onShare() {
        Live live = FMActivity.getLiveList(activity).getDataList().get(FMActivity.getCurrentIndex(activity));
        FMActivity.setShareTools(activity, new ShareTools(activity));
        FMActivity.getShareTools(activity).initShare(live.getTitle(), live.getLiveurl(), live.getPicurl());
        FMActivity.getShareTools(activity).openShare(activity);
    }

    @Override
    public void onShowList() {
        LiveList list = FMActivity.getLiveList(activity);
        Intent intent = new Intent(activity, BroadcastList.class);
        // Without a loaded list, the list screen opens with no extras. Otherwise it gets the list
        // and the current index to mark.
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("live_list", list);
            bundle.putInt("current", FMActivity.getCurrentIndex(activity));
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, FMActivity.REQUEST_CODE);
    }

    @Override
    public void onBack() {
        // The stream is stopped before finishing so playback does not go on after the screen
        // closes.
        FMActivity.getFmView(activity).stop();
        activity.finish();
    }
}
