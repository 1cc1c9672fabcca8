/*
 * Routes runnables to three places: the main looper through a HandlerPoster, a BackgroundPoster
 * kept for BgDefault, and the AsyncPoster, which runs each post on a shared thread pool. Delayed
 * tasks first wait in a one-thread UScheduleExecutor. When one is due, a DelegateRunnable hands it
 * to the same routing, so cancelTask and cancelAsync can drop it by the original runnable before
 * it fires. HandlerPoster and AsyncPoster both call handlePendingPost to run a post and return it
 * to the pool.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.util.EnumMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatches tasks to the UI thread, sequential background posters or the thread pool.
 */
public class Scheduler {

    public static final String TAG = "Scheduler";

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Uses one core thread fewer than the CPU count, kept between 2 and 4. With 8 CPUs, min(7, 4)
     * gives 4; with 2 CPUs, min(1, 4) gives 1, and max raises it to 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static Scheduler sSelf = null;

    /**
     * The constructor fills this only for modes that are sequential and not UI, which in
     * ThreadMode is BgDefault alone.
     */
    public final EnumMap<ThreadMode, BackgroundPoster> sequentialPosters = new EnumMap<ThreadMode, BackgroundPoster>(ThreadMode.class);
    /**
     * A single thread holds delayed tasks and runs the periodic tasks from scheduleWithFixedDelay
     * and scheduleAtFixedRate.
     */
    public final UScheduleExecutor schedulerService = new UScheduleExecutor(1);
    public final ThreadPoolExecutor executors = createExecutor();

    public final HandlerPoster mainPoster;
    public final AsyncPoster asyncPoster;

    public Scheduler() {
        // The main poster drains posts for up to 1000 ms per message before it yields the looper
        // with a new message.
        mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 1000);
        for (ThreadMode threadMode : ThreadMode.values()) {
            if (!threadMode.isUiThread && threadMode.isSequential) {
                sequentialPosters.put(threadMode, new BackgroundPoster(this));
            }
        }
        asyncPoster = new AsyncPoster(this);
    }

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * racing callers from each creating one.
     */
    public static Scheduler getDefault() {
        if (sSelf == null) {
            synchronized (Scheduler.class) {
                if (sSelf == null) {
                    sSelf = new Scheduler();
                }
            }
        }
        return sSelf;
    }

    public void dispatchUI(Runnable runnable) {
        dispatchUI(runnable, 0);
    }

    public void dispatchUI(Runnable runnable, long delayMillis) {
        mainPoster.enqueue(ThreadMode.UIMain, runnable, delayMillis);
    }

    public void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0L);
    }

    private void runOnUIThread(Runnable runnable, long delayMillis) {
        // Runs inline only when there is no delay and the caller is already on the main looper;
        // otherwise the task is queued on the main poster.
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainPoster.enqueue(ThreadMode.UIMain, runnable, delayMillis);
        }
    }

    public void dispatchTask(final Runnable runnable) {
        dispatchToPoster(ThreadMode.BgDefault, runnable);
    }

    public void dispatchTask(ThreadMode threadMode, Runnable runnable) {
        dispatchToPoster(threadMode, runnable);
    }

    public Future<?> dispatchDelayTask(Runnable runnable, long delayMillis) {
        return dispatchDelayTask(ThreadMode.BgDefault, runnable, delayMillis);
    }

    /**
     * First drops any delayed copy that has not yet fired, then asks the BgDefault poster to
     * remove queued copies; other modes are not touched.
     */
    public void cancelTask(Runnable runnable) {
        schedulerService.cancel(runnable);
        BackgroundPoster poster = sequentialPosters.get(ThreadMode.BgDefault);
        poster.cancel(runnable, ThreadMode.BgDefault);
    }

    public Future<?> dispatchAsync(Runnable runnable) {
        return dispatchToPoster(ThreadMode.Async, runnable);
    }

    public Future<?> dispatchDelayAsync(Runnable runnable, long delayMillis) {
        return dispatchDelayTask(ThreadMode.Async, runnable, delayMillis);
    }

    @SafeVarargs
    public final <Params, Progress, Result> void dispatchAsyncTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        // The AsyncTask runs on this scheduler's shared pool, not on its own default executor.
        asyncTask.executeOnExecutor(executors, params);
    }

    /**
     * Only delayed entries still waiting in schedulerService can be cancelled this way.
     */
    public void cancelAsync(Runnable runnable) {
        schedulerService.cancel(runnable);
    }

    private Future<?> dispatchToPoster(ThreadMode threadMode, Runnable runnable) {
        // Only Async yields a Future, from the pool submit; UI and background modes return null.
        if (threadMode == ThreadMode.Async) {
            return asyncPoster.enqueue(runnable, threadMode);
        } else if (threadMode.isUiThread) {
            mainPoster.enqueue(threadMode, runnable, 0L);
            return null;
        } else {
            // Only BgDefault reaches here, since UI and Async modes are handled above.
            BackgroundPoster poster = sequentialPosters.get(threadMode);
            poster.enqueue(runnable, threadMode);
            return null;
        }
    }

    private Future<?> dispatchDelayTask(ThreadMode threadMode, Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            dispatchToPoster(threadMode, runnable);
            return null;
        }
        // The wrapper routes the task to its mode's poster when the delay ends, and
        // UScheduleExecutor.cancel unwraps it to match the caller's runnable.
        DelegateRunnable delayedTask = new DelegateRunnable(threadMode, runnable);
        return schedulerService.schedule(delayedTask, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public void handlePendingPost(PendingPost pendingPost) {
        pendingPost.run();
        PendingPost.releasePendingPost(pendingPost);
    }

    public final class DelegateRunnable implements Runnable {
        public final Runnable delegate;
        public final ThreadMode mode;

        public DelegateRunnable(ThreadMode mode, Runnable runnable) {
            this.delegate = runnable;
            this.mode = mode;
        }

        @Override
        public void run() {
            dispatchToPoster(mode, delegate);
        }
    }

    public Future<?> execute(Runnable runnable) {
        return executors.submit(runnable);
    }

    public ExecutorService getExecutors() {
        return executors;
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        return schedulerService.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        return schedulerService.scheduleAtFixedRate(runnable, initialDelay, delay, unit);
    }

    public ThreadPoolExecutor createExecutor() {
        // The SynchronousQueue holds no tasks, so a submit with no idle thread starts a new one,
        // up to Integer.MAX_VALUE. Threads above the core count exit after 60 idle seconds.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    public final AtomicInteger id = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Scheduler:" + id.incrementAndGet());
                    }
                }) {
            @Override
            public void afterExecute(Runnable r, Throwable t) {
                // getLargestPoolSize is the peak ever reached, so once the pool has hit 20
                // threads, every later task logs this error.
                int count = getLargestPoolSize();
                if (count >= 20) {
                    Log.e(TAG, "pool size exceeded:" + count);
                }
                // submit wraps runnables in a FutureTask that keeps their exception, so t is null
                // here; get rethrows it as an ExecutionException so the stack trace can be
                // printed.
                if (t == null && (r instanceof Future<?>) && ((Future<?>) r).isDone()) {
                    try {
                        ((Future<?>) r).get();
                    } catch (CancellationException ce) {
                        //ignore
                    } catch (ExecutionException ee) {
                        ee.printStackTrace();
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag that get cleared.
                        Thread.currentThread().interrupt(); // ignore/reset
                    }
                }
            }
        };
    }
}
