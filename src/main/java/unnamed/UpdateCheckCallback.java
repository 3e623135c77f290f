/*
 * Handles the result of an update check for VodSettingActivity. If the check supplies an install
 * path for a package that is already downloaded, that path goes to the SDK's install call. If
 * there is no update info at all, a short "latest version" toast is shown.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.smart.vod.VodSettingActivity;

/** Answer of VodSettingActivity's update check: install a downloaded update, else say it is the latest. */
public class UpdateCheckCallback implements CPCheckUpdateCallback {

    private final VodSettingActivity activity;

    public UpdateCheckCallback(VodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        // An install path takes priority over update info. If info is non-null but no path exists,
        // neither branch runs and nothing is shown.
        if (infoForInstall != null && infoForInstall.getInstallPath() != null)
            BDAutoUpdateSDK.cpUpdateInstall(activity, infoForInstall.getInstallPath());
        else if (info == null)
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
