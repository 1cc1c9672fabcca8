/*
 * Runs suspend tasks one at a time, in the order they were added, on the main dispatcher.
 * addAsyncTask wraps each task as a lazy Deferred and queues it, and startTask launches a single
 * drain loop in topScope that starts and awaits each task in turn. initQueue must run first,
 * because both scopes are null until then. release cancels the queued tasks, the current task and
 * both scopes.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AsyncQueue {
    private const val TAG: String = "AsyncQueue"

    private var isRunning = false
    private var currentJob: Deferred<Unit>? = null
    private val taskQueue: Queue<Deferred<Unit>> = ConcurrentLinkedQueue()
    private var topScope: CoroutineScope? = null
    private var taskScope: CoroutineScope? = null

    /**
     * 初始化队列SCOPE
     */
    fun initQueue() {
        LogUtil.i(TAG, "init AsyncQueue")
        cancelAllTask()
        topScope = CoroutineScope(Dispatchers.Main)
        taskScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /**
     * 用于异步任务
     */
    fun addAsyncTask(task: (suspend () -> Unit)) {
        // LAZY keeps the task from running until the drain loop calls start, so tasks never
        // overlap. If taskScope is null, the task is never created.
        taskScope?.async(start = CoroutineStart.LAZY) {
            task()
        }?.let {
            addTask(it)
        }
    }

    @Synchronized
    private fun addTask(task: Deferred<Unit>) {
        // While topScope is null or cancelled, added tasks are discarded after logging.
        if (topScope?.isActive == true) {
            taskQueue.offer(task)
            startTask()
        }else {
            LogUtil.i(TAG, "topScope is inactive")
        }
    }

    @Synchronized
    private fun startTask() {
        // Only one drain loop exists at a time. A task added while it runs is picked up by the
        // loop's next isNotEmpty check.
        if (isRunning) {
            return
        }
        isRunning = true
        topScope?.launch {
            while (taskQueue.isNotEmpty()) {
                if (topScope?.isActive != true) {
                    break
                }
                val current = taskQueue.poll()
                currentJob = current
                current?.start()
                try {
                    current?.await()
                } catch (e: Exception) {
                    LogUtil.i(TAG, "task failed: $e")
                }
            }
            synchronized(this@AsyncQueue) {
                isRunning = false
                if (taskQueue.isNotEmpty() && topScope?.isActive == true) {
                    startTask()
                }
            }
        }
    }

    //将所有task任务取消
    @Synchronized
    private fun cancelAllTask() {
        isRunning = false
        currentJob?.cancel()
        synchronized(AsyncQueue::class.java) {
            taskQueue.forEach { it.cancel() }
            taskQueue.clear()
        }
    }

    /**
     * 队列是否为空
     */
    fun isEmpty(): Boolean {
        return taskQueue.isEmpty()
    }

    /**
     * 释放资源
     */
    fun release() {
        LogUtil.i(TAG, "release AsyncQueue")
        cancelAllTask()
        taskScope?.cancel()
        topScope?.cancel()
    }
}
