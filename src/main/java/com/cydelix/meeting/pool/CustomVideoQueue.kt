/*
 * Holds pending video-start tasks in FIFO order and runs one per pollTask call; each task's user
 * id is kept only for logging.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

// 视频开启任务队列
object CustomVideoQueue {

    private const val TAG = "CustomVideoQueue"

    private val videoQueue: Queue<Runnable> = ConcurrentLinkedQueue()

    private val map = HashMap<Runnable, Long>()

    fun addTask(task: Runnable, userId: Long) {
        LogUtil.i(TAG, "user: $userId add task")
        // Adding the same Runnable twice queues it twice but keeps one map entry, so the second
        // poll logs null.
        map[task] = userId
        videoQueue.offer(task)
    }

    /**
     * Runs the task on the caller's thread and reports whether one was taken.
     */
    fun pollTask(): Boolean {
        return if (!videoQueue.isEmpty()) {
            val task = videoQueue.poll()
            LogUtil.i(TAG, "poll user ${map[task]} task ")
            map.remove(task)
            task?.run()
            true
        } else {
            LogUtil.i(TAG, "video queue is empty")
            false
        }
    }

    fun cancelAll() {
        LogUtil.i(TAG, "clear all task")
        videoQueue.clear()
        map.clear()
    }
}
