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

    /** The activity created last and still alive (the one on top). */
    @get:JvmName("topActivityValue")
    val topActivity: Activity? get() = currentActivity()

    fun getTopActivity(): Activity? = currentActivity()

    /** The latest live activity of [cls], null when none is alive. */
    fun findActivity(cls: Class<*>): Activity? = allActivities().lastOrNull { cls.isInstance(it) }

    /** The latest live activity whose class is one of [classes]. */
    fun findActivityInList(classes: List<Class<*>>): Activity? =
        allActivities().lastOrNull { activity -> classes.any { it.isInstance(activity) } }

    @Synchronized
    fun allActivities(): List<Activity> = activities.mapNotNull { it.get() }

    /** Finishes the latest live activity of [cls] and every activity created before it. */
    fun finishTargetAndBefore(cls: Class<*>) {
        val all = allActivities()
        val index = all.indexOfLast { cls.isInstance(it) }
        all.take(index + 1).forEach { it.finish() }
    }

    @Synchronized
    fun finishAll() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        activities.clear()
    }
}
