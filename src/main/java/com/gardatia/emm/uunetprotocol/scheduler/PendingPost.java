/*
 * Wraps a runnable and a parameter as a node of PendingPostQueue's linked list, and recycles nodes
 * through a shared static pool to cut allocations. obtainPendingPost reuses the last pooled node
 * or allocates a new one; releasePendingPost clears the fields and returns the node to the pool.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import java.util.LinkedList;
import java.util.List;

public class PendingPost implements Runnable {
    public final static List<PendingPost> pendingPostPool = new LinkedList<PendingPost>();

    public Object param;
    public PendingPost next;
    public Runnable runnable;

    public PendingPost(Object param, Runnable runnable) {
        this.runnable = runnable;
        this.param = param;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PendingPost)) return false;
        PendingPost that = (PendingPost) o;
        // Parameters compare by value and runnables by identity;
        // PendingPostQueue.poll(PendingPost) removes nodes that match this way.
        return (param == null ? that.param == null : param.equals(that.param)) && runnable == that.runnable;
    }

    public static PendingPost obtainPendingPost(Object param, Runnable runnable) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                PendingPost post = pendingPostPool.remove(size - 1);
                post.param = param;
                post.runnable = runnable;
                post.next = null;
                return post;
            }
        }
        return new PendingPost(param, runnable);
    }

    public static PendingPost obtainPendingPost(Runnable runnable) {
        // The parameter becomes an autoboxed Integer 0.
        return obtainPendingPost(0, runnable);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        pendingPost.param = null;
        pendingPost.next = null;
        pendingPost.runnable = null;
        synchronized (pendingPostPool) {
            // The pool holds at most 10000 nodes; nodes released beyond that are left to the
            // garbage collector.
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
