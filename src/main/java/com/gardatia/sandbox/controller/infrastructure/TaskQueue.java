/*
 * Collects runnables before a one-time start. drain runs the pending list on the calling thread,
 * then the deferred list on a new thread. enqueue only adds to deferred, and after drain both
 * drain and enqueue throw IllegalStateException.
 */
package com.gardatia.sandbox.controller.infrastructure;

import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
    public boolean started = false;
    public final List<Runnable> pending = new LinkedList<>();
    public final List<Runnable> deferred = new LinkedList<>();

    /**
     * A throwing task is logged and the loop continues; the list is cleared once all tasks have
     * run.
     */
    private void runDeferredAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Runnable item : deferred) {
                    try {
                        item.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                deferred.clear();
            }
        }).start();
    }

    public void drain() {
        if (started) {
            throw new IllegalStateException();
        }

        started = true;

        for (Runnable item : pending) {
            try {
                item.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        pending.clear();

        runDeferredAsync();
    }

    public void enqueue(Runnable runnable) {
        if (started) {
            throw new IllegalStateException();
        }

        if (runnable == null) {
            throw new IllegalArgumentException();
        }

        // Duplicates, judged by equals, are rejected with a RuntimeException.
        if (deferred.contains(runnable)) {
            throw new RuntimeException();
        }

        deferred.add(runnable);
    }
}
