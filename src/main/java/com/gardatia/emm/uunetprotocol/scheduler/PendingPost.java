package com.gardatia.emm.uunetprotocol.scheduler;

import java.util.LinkedList;
import java.util.List;

public class PendingPost implements Runnable {
    /**
     * Holds recycled instances, capped at 10000 in releasePendingPost. Access is guarded by
     * locking the list itself.
     */
    public final static List<PendingPost> pendingPostPool = new LinkedList<PendingPost>();

    public Object obj;
    public PendingPost next;
    public Runnable runnable;

    public PendingPost(Object obj, Runnable runnable) {
        this.runnable = runnable;
        this.obj = obj;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PendingPost)) return false;
        PendingPost that = (PendingPost) o;
        // The event is compared with equals and the runnable by identity.
        // PendingPostQueue.poll(PendingPost) uses this to remove matching posts.
        return (obj == null ? that.obj == null : obj.equals(that.obj)) && runnable == that.runnable;
    }

    public static PendingPost obtainPendingPost(Object obj, Runnable runnable) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                PendingPost post = pendingPostPool.remove(size - 1);
                post.obj = obj;
                post.runnable = runnable;
                post.next = null;
                return post;
            }
        }
        return new PendingPost(obj, runnable);
    }

    public static PendingPost obtainPendingPost(Runnable runnable) {
        // The 0 is boxed to an Integer and used as the event.
        return obtainPendingPost(0, runnable);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        // Cleared before pooling so that a pooled post holds no event or runnable.
        pendingPost.obj = null;
        pendingPost.next = null;
        pendingPost.runnable = null;
        synchronized (pendingPostPool) {
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
