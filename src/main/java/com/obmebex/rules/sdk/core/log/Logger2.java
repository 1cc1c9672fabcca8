/*
 * Static logging front end that prefixes each message with its tag and writes it under the fixed
 * tag crmlog, to the installed sink if set, otherwise to Android's Log.
 */
package com.obmebex.rules.sdk.core.log;

import android.util.Log;

public class Logger2 {
    /**
     * The default is above every Log priority, so nothing is logged until setLevel lowers it; for
     * example, level 4 (Log.INFO) passes both info and error.
     */
    public static volatile int level = Integer.MAX_VALUE;

    public static LogSink sink;

    public static void setLevel(int level) {
        Logger2.level = level;
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) {
            LogSink current = sink;
            if (current != null) {
                current.info("crmlog", tag + " " + msg);
            } else {
                Log.i("crmlog", tag + " " + msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) {
            LogSink current = sink;
            if (current != null) {
                current.error("crmlog", tag + " " + msg);
            } else {
                Log.e("crmlog", tag + " " + msg);
            }
        }
    }
}
