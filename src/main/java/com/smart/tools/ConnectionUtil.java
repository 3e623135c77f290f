/*
 * Checks whether a network is connected. When it is not, a dialog asks the user whether to open
 * the wireless settings, and the callback runs after either button.
 */
package com.smart.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state.
 */
public class ConnectionUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user there is no network and offers the network settings. Either way the
     * callback is called once the dialog is closed.
     */
    public static void setNetworkMethod(final Activity activity, final ContinueCallBack callBack) {
        // The dialog is not cancelable, so back or a touch outside cannot close it and skip the
        // callback; only the two buttons close it.
        new AlertDialog.Builder(activity).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs right after the settings screen is started, not when
                        // the user comes back from it.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        if (callBack != null)
                            callBack.onContinue();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before onContinue, so the callback finds it
                        // already closed.
                        dialog.dismiss();
                        if (callBack != null)
                            callBack.onContinue();
                    }
                }).show();
    }

    public interface ContinueCallBack {
        void onContinue();
    }

}
