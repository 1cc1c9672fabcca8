/*
 * Builds a fixed set of named executors once, in the static initializer, and shares them as static
 * fields, so every caller that submits to a given pool uses the same threads. executeAsyncTask
 * sends work to a chosen pool or to the common one, and recycle drops pending work from two pools.
 * Pools with core size 0 and maximum 1 run tasks one at a time in submission order. Most queues
 * are bounded, so when a queue is full and all threads are busy, execute throws
 * RejectedExecutionException under the default policy.
 */
package com.cydelix.sdk.linkjoin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    private static final String TAG = "ThreadPool";

    /**
     * 可用处理器个数
     */
    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * 核心线程数
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * 最大线程数
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * 超时回收时间
     */
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * 任务队列
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>();

    /**
     * 线程工厂
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // The counter starts at 1, producing thread names "Common AsyncTask #1", "#2" and so on.
        // Only THREAD_POOL_EXECUTOR uses this factory; the other pools get default thread names.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread newThread = new Thread(r);
            newThread.setName("Common AsyncTask #" + mCount.getAndIncrement());
            return newThread;
        }
    };
    /**
     * 普通线程
     */
    private static final Executor THREAD_POOL_EXECUTOR;

    /**
     * log线程池
     */
    public static final Executor LOG_THREAD_POOL;

    public static final int BITMAP_THREAD_MAX = 3;

    /**
     * Unlike the other pools this field is not final, so code elsewhere can replace it at run
     * time.
     */
    public static Executor CHANNEL_THREAD_POOL;

    /**
     * 日历线程池
     */
    public static final Executor CALENDAR_THREAD_POOL;

    /**
     * MQ线程池
     */
    public static final Executor MQ_THREAD_POOL;

    /**
     * 消息线程池
     */
    public static final Executor MSG_THREAD_POOL;

    /**
     * 普通操作线程池
     */
    public static final Executor COMMON_THREAD_POOL;

    /**
     * 数据库线程池
     */
    public static final Executor DB_THREAD_POOL;

    /**
     * 头像线程池
     */
    public static final Executor AVATAR_THREAD_POOL;

    public static final Executor YUNKU_THREAD_POOL;

    /**
     * 同步流程相关线程池 最大线程数为1
     */
    public static final Executor EXCHANGE_SYNC_THREAD_POOL;

    /**
     * 应用中心线程池 最大线程数为3
     */
    public static final Executor APPCENTER_THREAD_POOL;

    /**
     * 通用缓存线程池
     */
    public static final Executor CACHED_THREAD_POOL;

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        // Lets even core threads exit after 30 idle seconds. An idle common pool shrinks to zero
        // threads and starts new ones on demand.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
        LOG_THREAD_POOL = Executors.newSingleThreadExecutor();
        // 最大线程数1
        CHANNEL_THREAD_POOL = new ThreadPoolExecutor(0,
                1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));

        //日历线程池 最大线程数1
        CALENDAR_THREAD_POOL = new ThreadPoolExecutor(0,
                1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));

        // 消息相关 最大线程数1
        MQ_THREAD_POOL = new ThreadPoolExecutor(0,
                1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));
        //消息线程池 最大线程数5
        MSG_THREAD_POOL = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(10000));
        //普通操作 最大线程数为CPU个数*2+1
        COMMON_THREAD_POOL = THREAD_POOL_EXECUTOR;

        //数据库 最大线程数为CPU个数*2+1
        DB_THREAD_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, 20L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));

        //头像 最大线程数为CPU个数*2+1
        AVATAR_THREAD_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));

        // ThreadPoolExecutor adds a thread beyond the core size only when the queue refuses a
        // task. With a queue of 10000, this pool therefore keeps one thread until 10000 tasks are
        // waiting. The same rule keeps MSG_THREAD_POOL above at a single thread until its queue
        // fills.
        YUNKU_THREAD_POOL = new ThreadPoolExecutor(0,
                2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));

        // With core 0 and maximum 1, a thread starts when the first task arrives while none is
        // running. Tasks then run strictly in order, and the thread exits after 10 idle seconds.
        EXCHANGE_SYNC_THREAD_POOL = new ThreadPoolExecutor(0,
                1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        10000));
        // The queue holds only 100 tasks, so threads 2 and 3 start only once 100 tasks are
        // waiting. With 3 tasks running and 100 queued, the next submission is rejected.
        APPCENTER_THREAD_POOL = new ThreadPoolExecutor(1, 3, 30L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));
        // Threads are unbounded here; Executors.newCachedThreadPool reclaims threads that stay
        // idle for 60 seconds.
        CACHED_THREAD_POOL = Executors.newCachedThreadPool();
    }

    public static void executeAsyncTask(Runnable runnable) {
        COMMON_THREAD_POOL.execute(runnable);
    }

    public static void executeAsyncTask(Runnable runnable, Executor threadPool) {
        // A null pool falls back to COMMON_THREAD_POOL, so the task still runs instead of failing.
        if (threadPool != null) {
            threadPool.execute(runnable);
        } else {
            COMMON_THREAD_POOL.execute(runnable);
        }
    }

    public static void recycle() {
        // The casts hold because the static block builds both pools as ThreadPoolExecutor. clear
        // discards tasks that have not started; running tasks finish, and discarded tasks never
        // run.
        BlockingQueue<Runnable>  queue = ((ThreadPoolExecutor) ThreadPool.MSG_THREAD_POOL).getQueue();
        if (queue != null) {
            queue.clear();
        }
        queue = ((ThreadPoolExecutor) ThreadPool.APPCENTER_THREAD_POOL).getQueue();
        if (queue != null) {
            queue.clear();
        }
    }

}
