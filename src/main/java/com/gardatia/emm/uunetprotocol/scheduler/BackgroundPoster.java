package com.gardatia.emm.uunetprotocol.scheduler;

/**
 * Runs the posts of one sequential mode one after another on a pool thread: the first enqueue
 * starts a run that drains the queue, waiting up to a second for more posts before it ends.
 */
public class BackgroundPoster implements Runnable {

    public static final String TAG = "BackgroundPoster";
    public final PendingPostQueue queue;
    public final Scheduler scheduler;
    public volatile boolean executorRunning;

    public BackgroundPoster(Scheduler scheduler) {
        this.scheduler = scheduler;
        queue = new PendingPostQueue();
    }

    public void enqueue(Runnable runnable, Object param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(param, runnable);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                scheduler.execute(this);
            }
        }
    }

    /** Drops the queued posts of runnable; returns how many. */
    public int cancel(Runnable runnable, Object param) {
        return queue.poll(new PendingPost(param, runnable));
    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost pendingPost = queue.poll(1000);
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            executorRunning = false;
                            return;
                        }
                    }
                }
                try {
                    scheduler.handlePendingPost(pendingPost);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            executorRunning = false;
        }
    }
}
