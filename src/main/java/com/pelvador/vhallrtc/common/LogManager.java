package com.pelvador.vhallrtc.common;

import android.util.Log;

/**
 * The RTC client's log: debug lines are written only while isDebug is on.
 */
public class LogManager {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
