/*
 * Pools Closable objects by name, each with an uptime deadline derived from its lifetime. A single
 * main-looper Handler message is kept queued for the earliest deadline. When it fires, expired
 * entries are closed and removed and the next message is scheduled. take hands an entry to the
 * caller and removes it from expiry, and put returns an entry or replaces one. All map access is
 * guarded by the map itself.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.util.HashMap;
import java.util.Iterator;

public class ClosablePool implements Handler.Callback {

    private static final int POOL_MAX_SIZE = 10;

    public static abstract class Closable {

        /**
         * Absolute SystemClock.uptimeMillis value, assigned by put from lifetime.
         */
        public long deadline;
        public long lifetime;

        public long getLifetime() {
            return lifetime;
        }

        public void setLifetime(long lifetime) {
            this.lifetime = lifetime;
        }

        public void close() {
            UUSandboxLog.d("ClosablePool", "closed");
        }
    }

    public static final ClosablePool sInstance = new ClosablePool();

    public final HashMap<String, Closable> entries = new HashMap<>();
    public final Handler handler;

    public ClosablePool() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * When the pool is empty it returns before removing messages, so any already queued message
     * still fires and simply finds nothing expired.
     */
    private void scheduleNext() {
        long scheduledTime = nearestDeadline();
        onScheduled(scheduledTime);
        if (scheduledTime < 0) {
            return;
        }

        handler.removeMessages(0);
        Message msg = handler.obtainMessage(0);
        handler.sendMessageAtTime(msg, scheduledTime);
    }

    private void onScheduled(long scheduledTime) {}

    /**
     * Returns -1 for an empty pool; uptime deadlines are never negative, so -1 is unambiguous.
     */
    private long nearestDeadline() {
        long min = -1;
        for (Closable item : entries.values()) {
            if (min < 0 || item.deadline < min) {
                min = item.deadline;
            }
        }

        return min;
    }

    public Closable take(String name, Class<?> expected) {
        synchronized (entries) {
            Closable closable = entries.remove(name);
            if (closable != null) {
                // The check passes when the stored entry's class is the expected class or one of
                // its supertypes. A mismatching entry is put back and null returned.
                if (closable.getClass().isAssignableFrom(expected)) {
                    scheduleNext();
                } else {
                    entries.put(name, closable); // put the entry back
                    return null;
                }
            }

            return closable;
        }
    }

    public boolean put(String name, Closable closable) {
        synchronized (entries) {
            // At 10 entries the incoming object is closed and rejected, even if its name would
            // only replace an existing entry.
            if (entries.size() >= POOL_MAX_SIZE) {
                closable.close();
                return false;
            }

            final long deadline = SystemClock.uptimeMillis() + closable.getLifetime();
            closable.deadline = deadline;

            Closable old = entries.get(name);
            if (old != null) {
                // The existing entry is kept if it outlives the new one; otherwise the old one is
                // closed before replacement.
                if (old.deadline > deadline) {
                    closable.close();
                    return false;
                }

                old.close();
            }

            entries.put(name, closable);
            scheduleNext();
            return true;
        }
    }

    public void evict(String name, Class<?> expected) {
        Closable store = take(name, expected);
        if (store != null) {
            store.close();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread and calls close while holding the map lock.
        synchronized (entries) {
            Iterator<Closable> iterator = entries.values().iterator();

            while (iterator.hasNext()) {
                Closable entry = iterator.next();
                if (entry.deadline <= SystemClock.uptimeMillis()) {
                    entry.close();
                    iterator.remove();
                }
            }

            scheduleNext();

            return true;
        }
    }
}
