/*
 * Fills FMListActivity's channel list when a load result arrives, and makes each tapped row open
 * the radio screen. Every message first closes the activity's progress dialog. Only a VOD_INIT
 * message whose obj is a non-empty LiveList goes further: an adapter is built over the list's
 * data, stored on the activity and set on the activity's list view. A tapped row's Live is passed
 * to FMActivity as the "SENDOBJECT" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.smart.adapter.LiveListViewAdapter;
import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.fragment.MsgWhat;
import com.smart.vod.FMActivity;
import com.smart.vod.FMListActivity;

/** Shows the loaded radio channels in FMListActivity; a tap opens the radio player. */
public class ListHandler extends Handler {

    private final FMListActivity activity;

    public ListHandler(FMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed before the message is checked, so it also closes on failures and
        // empty lists.
        activity.CancleProgressDialog();
        // Any other what is treated as no data, and the list view is left as it was.
        LiveList list = msg.what == MsgWhat.VOD_INIT ? (LiveList) msg.obj : null;
        if (list == null || list.size() == 0)
            return;
        FMListActivity.setAdapter(activity, new LiveListViewAdapter(activity, list.getDataList()));
        // The adapter is read back through the activity's accessor, so the list view shows the
        // same instance the activity stores.
        FMListActivity.getListView(activity).setAdapter(FMListActivity.getAdapter(activity));
        FMListActivity.getListView(activity).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whatever adapter the parent holds at click time, not from
                // the list captured here.
                Live live = (Live) parent.getAdapter().getItem(position);
                if (live != null) {
                    Intent intent = new Intent(activity, FMActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SENDOBJECT", live);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "直播频道不存在!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
