package com.pelvador.business.utils;

import android.util.Log;

/**
 * The live SDK's log: the SDK's own lines (innerLog) and debug lines, both written while debug is on.
 */
public class LogManager {
    public static boolean debug = false;

    public static void innerLog(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
