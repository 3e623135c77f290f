package com.smart.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.app.MyApplication;
import com.smart.cvms.SmartContent;

/**
 * The app's saved settings (one preferences file) and the saved login.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "zjk_settings";
    private static final SharedPreferencesUtil mInstance = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Its methods work on the preferences of the running application. */
    public static SharedPreferencesUtil getInstance() {
        return mInstance;
    }

    private static SharedPreferences appPrefs() {
        return prefs(MyApplication.getApp());
    }

    /** The saved value, of the type of the default (Boolean, Integer, Long, Float or String). */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer)
            return sp.getInt(key, (Integer) defValue);
        if (defValue instanceof Long)
            return sp.getLong(key, (Long) defValue);
        if (defValue instanceof Float)
            return sp.getFloat(key, (Float) defValue);
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    /** Saves by the type of the value; any other type is saved as its text. */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    /** {name, password}; "" when none is saved. */
    public String[] getUser() {
        SharedPreferences sp = appPrefs();
        return new String[] { sp.getString(SmartContent.SAVE_USERNAME, ""),
                sp.getString(SmartContent.SAVE_PASSWORD, "") };
    }

    public void saveUser(String name, String password) {
        appPrefs().edit().putString(SmartContent.SAVE_USERNAME, name == null ? "" : name)
                .putString(SmartContent.SAVE_PASSWORD, password == null ? "" : password).apply();
    }

    public void removeUser() {
        appPrefs().edit().remove(SmartContent.SAVE_USERNAME).remove(SmartContent.SAVE_PASSWORD).apply();
    }

}
