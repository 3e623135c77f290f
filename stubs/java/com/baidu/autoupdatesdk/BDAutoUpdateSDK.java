// Stand-in for the Baidu auto-update SDK's com.baidu.autoupdatesdk.BDAutoUpdateSDK (an update service, not
// rebuilt): the check always answers "no update" (both infos null) on the main thread; install opens the package.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class BDAutoUpdateSDK {
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(null, null));
    }

    public static void cpUpdateInstall(Context context, String path) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
    }
}
