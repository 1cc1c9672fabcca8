/*
 * Runs a task once, on the next ON_RESUME of the given activity, and then unregisters itself so
 * later resumes do nothing.
 */
package com.sellelor.interaction

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sellelor.common.utils.LogUtil

/**
 * 当 [AppCompatActivity] 处于resume状态，执行 [task]
 */
internal class InMeetingResumeObserver(private val type: Int, private val task: ((Activity) -> Unit),
    private val activity: Activity) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun event() {
        LogUtil.i("Interaction", "type: $type, observer executed")
        LogUtil.i("Interaction", "type: $type, block ${task.hashCode()}")
        // The activity must be an AppCompatActivity because the removal below casts it, and by
        // then the task has already run.
        task.invoke(activity)
        (activity as AppCompatActivity).lifecycle.removeObserver(this)
    }
}
