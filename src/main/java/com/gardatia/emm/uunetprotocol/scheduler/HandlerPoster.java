package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Posts events on the thread of the given looper.
 */
public class HandlerPoster extends Handler {

    public final PendingPostQueue queue;
    public final int maxMillisInsideHandleMessage;
    public final Scheduler scheduler;
    public volatile boolean handlerActive;

    public HandlerPoster(Scheduler scheduler, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.scheduler = scheduler;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        queue = new PendingPostQueue();
    }

    public void enqueue(Object event, Runnable runnable, long delayMillis) {
        // A delayed post joins the queue only when its delay is over, so it keeps its own timing.
        if (delayMillis > 0) {
            if (!postDelayed(() -> enqueue(event, runnable, 0), delayMillis)) {
                throw new IllegalStateException("can not send handler message");
            }
            return;
        }
        PendingPost pendingPost = PendingPost.obtainPendingPost(event, runnable);
        // Enqueue and the flag check share this lock with the final recheck in handleMessage, so a
        // post added while the handler drains always gets a message.
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessageDelayed(obtainMessage(), delayMillis)) {
                    throw new IllegalStateException("can not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                scheduler.handlePendingPost(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // After maxMillisInsideHandleMessage (1000 ms for the main poster), the loop
                // yields the looper by posting a fresh message, so other messages get to run.
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new IllegalStateException("Could not send message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If an exception is thrown, the flag drops to false, so the next enqueue sends a new
            // message.
            handlerActive = rescheduled;
        }
    }
}
