package unnamed;

import com.smart.vod.VodSettingActivity;

/** Saves VodSettingActivity's check box under "is_hard_decoding". */
public class HardDecodingCheckedListener extends AutoPlayCheckedListener {

    public HardDecodingCheckedListener(VodSettingActivity activity) {
        super(activity, "is_hard_decoding");
    }
}
