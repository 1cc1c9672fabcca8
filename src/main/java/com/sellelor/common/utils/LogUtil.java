package com.sellelor.common.utils;

import android.util.Log;

/** The SDK's log: android.util.Log under one switch. */
public class LogUtil {
    public static boolean enabled = true;

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }
}
