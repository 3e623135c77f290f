package unnamed;

import android.widget.CompoundButton;

import com.smart.tools.SharedPreferencesUtil;
import com.smart.vod.VodSettingActivity;

/** Saves VodSettingActivity's check box under "isauto_play". */
public class AutoPlayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final VodSettingActivity activity;

    public AutoPlayCheckedListener(VodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferencesUtil.saveData(activity, "isauto_play", isChecked);
    }
}
