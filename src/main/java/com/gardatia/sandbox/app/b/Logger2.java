/*
 * Static, flag-gated wrapper over android.util.Log; all flags start false, so nothing is written
 * until a caller sets them.
 */
package com.gardatia.sandbox.app.b;

import android.util.Log;

public class Logger2
{
    public static String tag;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean traceEnabled;
    public static boolean errorEnabled;

    public static void log(String logTag, String message) {
        if (!debugEnabled) {
            return;
        }
        // isDebuggable always returns true, so debug output goes out at error level; a null
        // message prints as "(null)".
        if (isDebuggable()) {
            Log.e(logTag, message == null ? "(null)" : message);
        } else {
            Log.d(logTag, message == null ? "(null)" : message);
        }
    }

    public static void logError(String logTag, String message) {
        if (errorEnabled) Log.e(logTag, message == null ? "(null)" : message);
    }

    public static void logException(String logTag, Throwable throwable) {
        if (errorEnabled) Log.e(logTag, "", throwable);
    }

    public static boolean isDebuggable() {
        return true;
    }
}
