package com.gardatia.sandbox.app.b;

import android.util.Log;

/**
 * Static switches gate each level; all are false until set, so nothing logs by default.
 */
public class Logger2
{
    public static String tag;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean traceEnabled;
    public static boolean errorEnabled;

    /**
     * The first argument is the log tag and the second is the message; a null message is logged as
     * "(null)".
     */
    public static void log(String what, String where) {
        if (!debugEnabled) {
            return;
        }
        // isDebuggable always returns true, so this path always logs at error level.
        if (isDebuggable()) {
            Log.e(what, where == null ? "(null)" : where);
        } else {
            Log.d(what, where == null ? "(null)" : where);
        }
    }

    public static void logError(String what, String where) {
        if (errorEnabled) Log.e(what, where == null ? "(null)" : where);
    }

    public static void logException(String what, Throwable where) {
        if (errorEnabled) Log.e(what, "", where);
    }

    public static boolean isDebuggable() {
        return true;
    }
}
