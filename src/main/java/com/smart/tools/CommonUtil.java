package com.smart.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.app.MyApplication;

import java.util.UUID;

/**
 * The app's own properties (cookie, install id) and facts about the installed app.
 */
public class CommonUtil {

    private static final String FILE_NAME = "zjk_config";
    private static final String APP_ID = "APP_UNIQUEID";

    private SharedPreferences prefs() {
        return MyApplication.getInstance_2().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The saved value, "" if none. */
    public String getProperty(String key) {
        return prefs().getString(key, "");
    }

    public void setProperty(String key, String value) {
        prefs().edit().putString(key, value).apply();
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
        return MyApplication.getInstance_2().getPackageInfo().versionCode;
    }

    public static String getAppPageage() {
        return MyApplication.getInstance_2().getPackageName();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
