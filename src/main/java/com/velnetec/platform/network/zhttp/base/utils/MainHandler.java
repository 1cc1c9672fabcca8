/*
 * Runs Runnables on the Android main thread through one Handler bound to the main Looper.
 */
package com.velnetec.platform.network.zhttp.base.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public Handler handler;

    private MainHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The instance is created once, when Holder is first initialized by post or postDelayed.
     */
    public static class Holder {
        public static final MainHandler INSTANCE = new MainHandler();

        public static MainHandler getInstance() {
            return INSTANCE;
        }
    }

    public static void post(Runnable runnable) {
        Holder.getInstance().handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        Holder.getInstance().handler.postDelayed(runnable, delayMillis);
    }
}
