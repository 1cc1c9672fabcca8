/*
 * Extends ScheduledThreadPoolExecutor so scheduled tasks can be cancelled by the runnable passed
 * in, not only through their future. decorateTask wraps each task in a CustomTask, and its
 * Runnable constructor records the wrapper and the runnable in futureMap. cancel scans that map,
 * unwraps DelegateRunnable, and cancels the matches. An entry leaves the map when its task is done
 * or cancelled.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Scheduled executor that tracks scheduled runnables so they can be cancelled by identity.
 */
public class UScheduleExecutor extends ScheduledThreadPoolExecutor {
    public static final String TAG = "UScheduleExecutor";
    /**
     * Guarded by synchronizing on the map itself. Keys are CustomTask instances, which keep
     * Object's identity equality and hash.
     */
    public final Map<RunnableScheduledFuture<?>, Runnable> futureMap = new HashMap<>();

    public UScheduleExecutor(int corePoolSize) {
        super(corePoolSize);
        // Cancelled tasks leave the executor's work queue right away, not when their delay would
        // have ended.
        setRemoveOnCancelPolicy(true);
    }

    @Override
    public <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        // The executor queues this wrapper, and schedule returns it as the future.
        return new CustomTask<>(runnable, task);
    }

    @Override
    public <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> task) {
        // Callable tasks are wrapped but never recorded, so cancel cannot find them.
        return new CustomTask<>(callable, task);
    }

    /**
     * Matches by identity, comparing a DelegateRunnable's delegate instead of the wrapper itself.
     * Returns the cancelled futures, or an empty list when nothing matches.
     */
    public List<Future<?>> cancel(Runnable runnable) {
        List<Future<?>> list = new ArrayList<>();
        synchronized (futureMap) {
            Iterator<Map.Entry<RunnableScheduledFuture<?>, Runnable>> iterator = futureMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<RunnableScheduledFuture<?>, Runnable> entry = iterator.next();
                Runnable value = entry.getValue();
                if (value instanceof Scheduler.DelegateRunnable) {
                    value = ((Scheduler.DelegateRunnable) value).delegate;
                }
                if (value == runnable) {
                    RunnableScheduledFuture<?> future = entry.getKey();
                    // The entry is removed through the iterator first; the nested removal in
                    // CustomTask.cancel then finds nothing, and the lock is reentrant.
                    // cancel(false) lets a run already in progress finish.
                    iterator.remove();
                    future.cancel(false);
                    list.add(future);
                }
            }
        }
        return list;
    }
    
    public class CustomTask<V> implements RunnableScheduledFuture<V> {
        public final RunnableScheduledFuture<V> delegate;
        
        public CustomTask(Runnable runnable, RunnableScheduledFuture<V> runnableScheduledFuture) {
            delegate = runnableScheduledFuture;
            synchronized (futureMap) {
                // The entry exists before the executor queues the task, so cancel can match it
                // from the moment schedule returns.
                futureMap.put(CustomTask.this, runnable);
            }
        }

        public CustomTask(Callable<V> callable, RunnableScheduledFuture<V> runnableScheduledFuture) {
            delegate = runnableScheduledFuture;
        }

        @Override
        public boolean isPeriodic() {
            return delegate.isPeriodic();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return delegate.getDelay(unit);
        }

        @Override
        public int compareTo(Delayed o) {
            return delegate.compareTo(o);
        }

        @Override
        public void run() {
            delegate.run();
            // The entry is removed only once the task is done, so cancel can still match a
            // periodic task between runs.
            if (delegate.isDone()) {
                synchronized (futureMap) {
                    futureMap.remove(CustomTask.this);
                }
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean cancelled = delegate.cancel(mayInterruptIfRunning);
            synchronized (futureMap) {
                // Removing the entry even when the delegate was already done or cancelled keeps
                // stale runnables out of the map.
                futureMap.remove(CustomTask.this);
            }
            return cancelled;
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }
    }
}
