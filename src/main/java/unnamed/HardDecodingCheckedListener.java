package unnamed;

import android.widget.CompoundButton;

import com.smart.tools.SharedPreferencesUtil;
import com.smart.vod.VodSettingActivity;

/** Saves VodSettingActivity's check box under "is_hard_decoding". */
public class HardDecodingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final VodSettingActivity activity;

    public HardDecodingCheckedListener(VodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferencesUtil.saveData(activity, "is_hard_decoding", isChecked);
    }
}
