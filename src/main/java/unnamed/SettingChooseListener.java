package unnamed;

import com.smart.main.UpdateManager;
import com.smart.vod.VodSettingActivity;

/** VodSettingActivity's answer to the update dialog's choice: nothing to do. */
public class SettingChooseListener implements UpdateManager.ChooseListener {

    public SettingChooseListener(VodSettingActivity activity) {
    }

    @Override
    public void ChooseCallBack(int n) {
    }
}
