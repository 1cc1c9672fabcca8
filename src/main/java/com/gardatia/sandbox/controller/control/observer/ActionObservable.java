/*
 * Delivers published events to weakly held observers, one event at a time per thread. publish
 * appends to a thread-local queue and, unless that thread is already dispatching, drains it in
 * FIFO order, so an event published from inside a callback waits until the current one has reached
 * every observer. Each dispatch snapshots live observers under the list lock and calls them
 * outside it, directly or by posting to the observer's handler when its looper is not the
 * caller's. Observers that are garbage collected drop out without unregistering.
 */
package com.gardatia.sandbox.controller.control.observer;

import android.os.Handler;
import android.os.Looper;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActionObservable {

    /**
     * Per-thread delivery state; event and observer are set only while one observer is being
     * called.
     */
    public static final class DispatchContext {

        private DispatchContext() {
            this.queue = new ArrayList<>();
        }

        public boolean dispatching;
        public Object event;
        public ActionObserver observer;
        public final List<Object> queue;
    }

    /**
     * One DispatchContext per publishing thread, created on first use.
     */
    public final ThreadLocal<DispatchContext> threadStates;
    public final List<WeakReference<ActionObserver>> observers;

    public ActionObservable() {
        threadStates = new ThreadLocal<DispatchContext>() {

            @Override
            public DispatchContext initialValue() {
                return new DispatchContext();
            }
        };
        observers = new ArrayList<>();
    }

    private boolean containsObserver(ActionObserver actionObserver) {
        synchronized (observers) {
            for (WeakReference<ActionObserver> weakReference : observers) {
                if (weakReference.get() == actionObserver) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatch(final Object event, DispatchContext dispatchContext) {
        // Copying under the lock lets observers register or unregister from their callbacks
        // without disturbing this loop.
        List<ActionObserver> cs = new ArrayList<>(this.observers.size());
        synchronized (observers) {
            purgeStale();
            for (WeakReference<ActionObserver> weakReference : this.observers) {
                ActionObserver observer = weakReference.get();
                if (observer != null) {
                    cs.add(observer);
                }
            }
        }
        // 此处的观察者回调逻辑为：
        // 1、运行于事件发布的线程上；或，
        // 2、运行在观察者指定Handler的线程上；未指定Handler且isEnabled2为true的观察者被跳过
        for (final ActionObserver obsvr : cs) {
            Handler ctx = obsvr.handler;
            Looper lp = null == ctx ? null : ctx.getLooper();
            // Example: enabled false with no handler is called on the publishing thread, enabled
            // true with no handler is skipped, and any observer with a handler is delivered.
            boolean isSync = !obsvr.isEnabled2() || null != lp;
            if (!isSync) {
                continue;
            }
            dispatchContext.event = event;
            dispatchContext.observer = obsvr;
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d("ActionObservable", getClass().getSimpleName() + "\t-Sync\t:" + (lp == null || (lp == Looper.myLooper())) + "\t" + obsvr.getClass().getName() + "\t" + event);
            }
            // A posted delivery checks membership when it runs, so an observer unregistered before
            // then misses the event.
            if (lp != null && lp != Looper.myLooper()) {
                ctx.post(new Runnable() {

                    public void run() {
                        if (isContained(ActionObservable.this, obsvr)) {
                            UUSandboxLog.d("ActionObservable", "contain obsvr");
                            obsvr.onAction(ActionObservable.this, event);
                        }
                    }
                });
            } else {
                obsvr.onAction(this, event);
            }
            dispatchContext.event = null;
            dispatchContext.observer = null;
        }
    }

    public static boolean isContained(ActionObservable actionObservable, ActionObserver actionObserver) {
        return actionObservable.containsObserver(actionObserver);
    }

    /**
     * Walks backwards so removals do not shift unvisited indices; callers hold the observers lock.
     */
    private void purgeStale() {
        for (int i = this.observers.size() - 1; i >= 0; i--) {
            ActionObserver weakReference = this.observers.get(i).get();
            if (weakReference == null) {
                this.observers.remove(i);
            }
        }
    }

    /**
     * Includes collected references not yet purged.
     */
    public int observerCount() {
        synchronized (observers) {
            return observers.size();
        }
    }

    /**
     * A second registration of the same instance is ignored, so one unregister removes it.
     */
    public void register(ActionObserver observer) {
        synchronized (observers) {
            purgeStale();
            for (WeakReference<ActionObserver> weakReference : observers) {
                if (weakReference.get() == observer) {
                    return;
                }
            }
            observers.add(new WeakReference<>(observer));
        }
    }

    public void publish(Object event) {

        DispatchContext dispatchContext = threadStates.get();

        List<Object> queue = dispatchContext.queue;

        queue.add(event);

        // A nested publish on this thread only enqueues and the outer loop delivers it; finally
        // resets the flag, so if an observer throws, the events still queued go out on the next
        // publish from this thread.
        if (!dispatchContext.dispatching) {

            dispatchContext.dispatching = true;
            try {
                while (!queue.isEmpty()) {
                    dispatch(queue.remove(0), dispatchContext);
                }
            } finally {
                dispatchContext.dispatching = false;
            }
        }
    }

    public void publishEmpty() {
        publish(null);
    }

    /**
     * Removes only the first match from the end; register keeps at most one entry per observer.
     */
    public void unregister(ActionObserver observer) {
        synchronized (observers) {
            purgeStale();
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i).get() == observer) {
                    observers.remove(i);
                    break;
                }
            }
        }
    }

}
