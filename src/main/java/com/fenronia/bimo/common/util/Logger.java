/*
 * Thin wrappers over android.util.Log at debug, warning and error levels. String.valueOf turns a
 * null message into the text "null" before it reaches Log.
 */
package com.fenronia.bimo.common.util;

import android.util.Log;

/**
 * The app's log calls, on android.util.Log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Short alias of error.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
