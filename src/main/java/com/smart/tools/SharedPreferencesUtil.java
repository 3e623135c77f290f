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
    private static SharedPreferencesUtil mInstance;
    private final SharedPreferences mPrefs;

    private SharedPreferencesUtil(Context context) {
        mPrefs = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Needs the application to be created. */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (mInstance == null)
            mInstance = new SharedPreferencesUtil(MyApplication.getInstance_2());
        return mInstance;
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
        return new String[] { mPrefs.getString(SmartContent.SAVE_USERNAME, ""),
                mPrefs.getString(SmartContent.SAVE_PASSWORD, "") };
    }

    public void saveUser(String name, String password) {
        mPrefs.edit().putString(SmartContent.SAVE_USERNAME, name == null ? "" : name)
                .putString(SmartContent.SAVE_PASSWORD, password == null ? "" : password).apply();
    }

    public void removeUser() {
        mPrefs.edit().remove(SmartContent.SAVE_USERNAME).remove(SmartContent.SAVE_PASSWORD).apply();
    }

}
