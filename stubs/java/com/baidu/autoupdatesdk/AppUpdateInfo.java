// Stand-in for the Baidu auto-update SDK's com.baidu.autoupdatesdk.AppUpdateInfo (a newer version on offer).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
