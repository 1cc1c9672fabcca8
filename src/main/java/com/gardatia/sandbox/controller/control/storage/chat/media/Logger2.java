/*
 * Static logging helpers: errors go to Android's Log.e and stack traces to printStackTrace, debug
 * messages are dropped, and isEnabled returns true whatever the enabled field holds.
 */
package com.gardatia.sandbox.controller.control.storage.chat.media;

import android.util.Log;

public class Logger2 {
    public static boolean enabled;

    public static boolean isEnabled() {
        return true;
    }

    public static void logDebug(String tag, String message) {

    }

    public static void logErrorMessage(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
