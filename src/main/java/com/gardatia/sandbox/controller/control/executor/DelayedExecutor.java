package com.gardatia.sandbox.controller.control.executor;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;

/**
 * Runs a task on the UI thread after a delay, through the shared scheduler.
 */
public class DelayedExecutor {

    public static void postDelayed(Runnable task, long delayMillis) {
        Scheduler.getDefault().dispatchUI(task, delayMillis);
    }
}
