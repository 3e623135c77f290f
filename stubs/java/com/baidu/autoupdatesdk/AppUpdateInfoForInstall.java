// Stand-in for the Baidu auto-update SDK's com.baidu.autoupdatesdk.AppUpdateInfoForInstall (a downloaded update).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
