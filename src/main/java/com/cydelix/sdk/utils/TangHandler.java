package com.cydelix.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Timers keyed by an id on the main looper; starting a timer for an id replaces the pending one. */
public class TangHandler {
    public interface Callback {
        void OnTimeOut(int paramId);
    }

    private static TangHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> timers = new HashMap<>();

    public static synchronized TangHandler getInstance() {
        if (instance == null) instance = new TangHandler();
        return instance;
    }

    public synchronized void startTimer(final int id, long delay, final Callback callback) {
        stopTimer(id);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (TangHandler.this) {
                    timers.remove(id);
                }
                callback.OnTimeOut(id);
            }
        };
        timers.put(id, r);
        handler.postDelayed(r, delay);
    }

    public synchronized void stopTimer(int id) {
        Runnable r = timers.remove(id);
        if (r != null) handler.removeCallbacks(r);
    }

    /** Cancels every pending timer. */
    public synchronized void release() {
        for (Runnable r : timers.values()) handler.removeCallbacks(r);
        timers.clear();
    }
}
