package com.sellelor.common.utils;

import android.util.Log;

/** The SDK's log: android.util.Log under one switch, or the Logger the host hands in with init. */
public class LogUtil {
    public static boolean enabled = true;

    /** Where the host wants the SDK's log lines. */
    public interface Logger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable e);
    }

    private static Logger logger;

    public static void init(Logger hostLogger) {
        logger = hostLogger;
    }

    public static void v(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.v(tag, msg); else Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.e(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (!enabled) return;
        if (logger != null) logger.e(tag, msg, t); else Log.e(tag, String.valueOf(msg), t);
    }
}
