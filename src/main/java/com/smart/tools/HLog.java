/*
 * Thin wrappers over android.util.Log for debug, info and error lines.
 */
package com.smart.tools;

import android.util.Log;

/**
 * Logging that also takes a null message (android.util.Log refuses one).
 */
public class HLog {

    public static final String COMMENT = "comment";
    public static final String LUNBOLISTJSON = "lunbolistjson";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so every call logs a line.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

}
