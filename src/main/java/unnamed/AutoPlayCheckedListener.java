/*
 * Saves a check box's state as a boolean preference the moment it is toggled, under the key fixed
 * when the listener is built.
 */
package unnamed;

import android.widget.CompoundButton;

import com.smart.tools.SharedPreferencesUtil;
import com.smart.vod.VodSettingActivity;

/** Saves VodSettingActivity's check box under "isauto_play" (or the key a subclass gives). */
public class AutoPlayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final VodSettingActivity activity;
    private final String key;

    public AutoPlayCheckedListener(VodSettingActivity activity) {
        this(activity, "isauto_play");
    }

    /**
     * Subclasses pass their own key here and reuse the same save-on-toggle behaviour for another
     * setting.
     */
    protected AutoPlayCheckedListener(VodSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferencesUtil.saveData(activity, key, isChecked);
    }
}
