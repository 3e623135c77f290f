/*
 * Handles a loaded column list by clearing the previous tabs and fragments, then adding for each
 * column a radio button and a ListImageFragMent at the same index, so tab i pairs with page i.
 * Only after all tabs exist does it check the first tab, set the pager adapter and attach the page
 * and check listeners.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smart.entity.Col;
import com.smart.entity.ColList;
import com.smart.fragment.ListImageFragMent;
import com.smart.fragment.MsgWhat;
import com.smart.vod.VodImageActivity;
import com.smart.zjk.R;

import java.util.List;

/** Builds VodImageActivity's tabs, one button and one image list per loaded column. */
public class ImageHandler extends Handler {

    private final VodImageActivity activity;

    public ImageHandler(VodImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog closes before the checks, so a failed or empty load also hides it.
        activity.CancleProgressDialog();
        // Anything but a non-empty VOD_INIT result leaves the existing tabs as they are.
        if (msg.what != MsgWhat.VOD_INIT || msg.obj == null || ((ColList) msg.obj).size() == 0)
            return;
        List<Col> cols = ((ColList) msg.obj).getDataList();
        List<ListImageFragMent> fragments = VodImageActivity.getFragments(activity);
        RadioGroup navGroup = VodImageActivity.getNavGroup(activity);
        fragments.clear();
        navGroup.removeAllViews();
        for (int i = 0; i < cols.size(); i++) {
            RadioButton rb = (RadioButton) VodImageActivity.getInflater(activity).inflate(R.layout.nav_radiogroup_item, null);
            // the id is the index: the check listener uses it as child index and page
            rb.setId(i);
            rb.setText(cols.get(i).getName());
            rb.setTextSize(18);
            rb.setLayoutParams(new ViewGroup.LayoutParams(VodImageActivity.getItemWidth(activity), ViewGroup.LayoutParams.MATCH_PARENT));
            navGroup.addView(rb);
            ListImageFragMent fragment = new ListImageFragMent();
            fragment.SetInitPara(activity, cols.get(i).getId());
            fragments.add(fragment);
        }
        VodImageActivity.getNavScroll(activity).showAndHideArrow();
        // Tab 0 is checked before the check listener is attached, so this check does not itself
        // trigger a page change.
        navGroup.check(0);
        VodImageActivity.setPagerAdapter(activity, activity.new ImagePagerAdapter(activity, fragments));
        VodImageActivity.getViewPager(activity).setAdapter(VodImageActivity.getPagerAdapter(activity));
        VodImageActivity.getViewPager(activity).setOnPageChangeListener(activity.new ImagePageListener());
        navGroup.setOnCheckedChangeListener(activity.new ImageCheckListener());
    }
}
