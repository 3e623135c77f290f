package com.smart.tools;

import android.content.Context;

import com.smart.app.MyApplication;
import com.smart.view.BarItem;

import java.util.UUID;

/**
 * The app's own properties (cookie, install id) and facts about the installed app.
 */
public class CommonUtil {

    private static final String APP_ID = "APP_UNIQUEID";

    /** The saved value, "" if none. */
    public String getProperty(String key) {
        return (String) SharedPreferencesUtil.getData(MyApplication.getApp(), key, "");
    }

    public void setProperty(String key, String value) {
        SharedPreferencesUtil.saveData(MyApplication.getApp(), key, value);
    }

    /** An id made once per installation. */
    public String getAppId() {
        String id = getProperty(APP_ID);
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            setProperty(APP_ID, id);
        }
        return id;
    }

    public static int getAppVersion() {
        return MyApplication.getApp().getPackageInfo().versionCode;
    }

    public static int dip2px(Context context, float dp) {
        return BarItem.dip2px(context, dp);
    }

}
