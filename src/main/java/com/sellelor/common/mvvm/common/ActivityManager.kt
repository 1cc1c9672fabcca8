package com.sellelor.common.mvvm.common

import android.app.Activity
import java.lang.ref.WeakReference

/** The activities alive now, in the order they were created. */
object ActivityManager {
    private val activities = mutableListOf<WeakReference<Activity>>()

    @Synchronized
    fun add(activity: Activity) {
        if (activities.none { it.get() === activity }) activities.add(WeakReference(activity))
    }

    @Synchronized
    fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    @Synchronized
    fun currentActivity(): Activity? = activities.lastOrNull { it.get() != null }?.get()

    @Synchronized
    fun allActivities(): List<Activity> = activities.mapNotNull { it.get() }

    @Synchronized
    fun finishAll() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        activities.clear()
    }
}
