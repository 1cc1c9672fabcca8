/*
 * Delivers exactly one onResult on the main thread: either a posted result or a timeout. The
 * finished flag's compare-and-set decides which path wins, and the loser does nothing. waitFor
 * arms the timeout message and postResult cancels it.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimeoutCallback<T> implements Handler.Callback {
    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(10);
    public final Handler handler;
    public final AtomicBoolean finished = new AtomicBoolean();

    public TimeoutCallback() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Because T is erased, a wrong result type surfaces as ClassCastException from the onResult
     * call. The call is then repeated with null.
     */
    public void postResult(final Object result) {
        handler.removeMessages(0);
        if (finished.compareAndSet(false, true)) {
            handler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    try {
                        onResult(false, (T) result);
                    } catch (ClassCastException ignored) {
                        onResult(false, null);
                    }
                }
            });
        }
    }

    public abstract void onResult(boolean timeout, T result);

    public boolean isReady() {
        return true;
    }

    public void onTimeout() {}

    /**
     * Does not block: it queues the timeout message and returns true when isReady holds. Otherwise
     * it cancels the timeout, posts onResult(false, null) once and returns false.
     */
    public boolean waitFor(long timeout) {
        handler.sendEmptyMessageDelayed(0, timeout);
        try {
            if (!isReady()) {
                throw new RuntimeException();
            }

            return true;
        } catch (Exception ignored) {
            handler.removeMessages(0);
            if (finished.compareAndSet(false, true)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(false, null);
                    }
                });
            }
        }

        return false;
    }

    public boolean startDefault() {
        return waitFor(DEFAULT_TIMEOUT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs only if no result won first; onTimeout is called before onResult(true, null).
        if (finished.compareAndSet(false, true)) {
            onTimeout();
            onResult(true, null);
        }

        return true;
    }

}
