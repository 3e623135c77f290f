// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (a push service, not rebuilt):
// it only records whether push was switched on (isPushEnabled), no messages arrive.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }
}
