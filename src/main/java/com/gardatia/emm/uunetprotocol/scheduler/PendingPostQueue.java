/*
 * Keeps a FIFO singly linked list of PendingPost nodes, linked through their next field, with
 * every method synchronized on the queue. Posters add at the tail and poll from the head; enqueue
 * wakes any thread waiting in the timed poll.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

public class PendingPostQueue {
    public PendingPost head;
    public PendingPost tail;


    public synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            // Reached only if head is set while tail is null, a state that enqueue and both poll
            // methods never leave behind.
            throw new IllegalArgumentException("Head present, but no tail");
        }
        notifyAll();
    }

    public synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    public synchronized int size() {
        int size = 0;
        PendingPost pendingPost = head;
        while (pendingPost != null) {
            size++;
            pendingPost = pendingPost.next;
        }
        return size;
    }

    /**
     * Removes every node equal to post and returns how many were removed; pre stays on the last
     * kept node, so removing the tail moves tail back to it, and removing every node leaves both
     * head and tail null.
     */
    public synchronized int poll(PendingPost post) {
        int size = 0;
        PendingPost pre = null;
        PendingPost pendingPost = head;
        while (pendingPost != null) {
            if (pendingPost.equals(post)) {
                if (pre != null) {
                    pre.next = pendingPost.next;
                } else {
                    head = pendingPost.next;
                }

                if (tail == pendingPost) {
                    tail = pre;
                }
                size++;
            } else {
                pre = pendingPost;
            }
            pendingPost = pendingPost.next;
        }
        return size;
    }

    public synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits at most once, and wait(0) waits until notified; after a timeout the plain poll
            // can still return null.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
