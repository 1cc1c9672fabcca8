/*
 * Runs a Callable on a Handler's thread while the caller blocks until it completes or a timeout
 * passes. The caller receives either the callable's value or the default given at construction.
 * The only shared state is the done flag and the result, handed over under this object's monitor.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Callable;

public class BlockingCallable implements Runnable {
    public final Callable<Object> callable;

    /**
     * Holds the default until call returns. It is volatile because the timed-out path can read it
     * while run is still executing.
     */
    public volatile Object result;
    public boolean done;

    public BlockingCallable(Callable<Object> callable, Object defaultResult) {
        this.callable = callable;
        this.result = defaultResult;
    }

    public Object await(final Handler handler, long timeout) {
        // If the post is rejected, the default result is returned immediately without waiting.
        if (handler.post(this)) {
            synchronized (this) {
                // The remaining time is recomputed after every wake, so interrupts and spurious
                // wakeups cannot stretch the deadline. For example, with timeout 500 at uptime
                // 1000 the deadline is 1500; waking at 1200 leaves 300.
                if (timeout > 0) {
                    long now = SystemClock.uptimeMillis();
                    long end = now + timeout;
                    while (!done) {
                        long left = end - now;
                        if (left <= 0) {
                            break;
                        }
                        timeout = left;

                        try {
                            wait(timeout);
                        } catch (InterruptedException ignored) {
                        }

                        now = SystemClock.uptimeMillis();
                    }

                    // On timeout the current result is returned, which is the default unless call
                    // has already finished.
                    if (!done) {
                        return result;
                    }
                } else {
                    // A timeout of zero or less waits without limit. Called on the handler's own
                    // thread, this would never return, because run could not execute.
                    while (!done) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void run() {
        try {
            // If call throws, result keeps the default.
            result = callable.call();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // done is set in finally under the monitor, so waiters wake even when the callable
            // fails.
            synchronized (this) {
                done = true;
                notifyAll();
            }
        }
    }
}
