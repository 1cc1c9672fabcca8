package com.pelvador.httpclient.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client's threads: requests run on a shared worker pool, answers go to the UI thread.
 */
public final class ExecutorUtils {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static Handler uiHandler;

    private ExecutorUtils() {
    }

    public static void postThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static synchronized void postUiThread(Runnable runnable) {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.post(runnable);
    }
}
