/*
 * Runs queued runnables on the scheduler's thread pool, one pool task per post. Each enqueue adds
 * a post to this poster's queue and submits this object to the pool once; each run takes the
 * oldest post, so posts start in queue order but may run at the same time.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.Process;

import java.util.concurrent.Future;

public class AsyncPoster implements Runnable {

    public static final String TAG = "AsyncPoster";
    public final PendingPostQueue queue;
    public final Scheduler scheduler;

    public AsyncPoster(Scheduler scheduler) {
        this.scheduler = scheduler;
        queue = new PendingPostQueue();
    }

    /**
     * Enqueue an event to be processed asynchronously.
     */
    public Future<?> enqueue(Runnable runnable, Object param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(param, runnable);
        queue.enqueue(pendingPost);
        return scheduler.execute(this);
    }

    @Override
    public void run() {
        // The post runs at background priority, and the pool thread's previous priority is
        // restored afterward.
        final int oldPriority = Process.getThreadPriority(Process.myTid());
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        scheduler.handlePendingPost(pendingPost);
        Process.setThreadPriority(oldPriority);
    }
}
