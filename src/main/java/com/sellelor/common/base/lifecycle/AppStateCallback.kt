package com.sellelor.common.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Counts the started activities (GnetTool registers it with the application): the count falling to 0 sends the
 * app to the background, rising from 0 brings it to the front; registered listeners hear both.
 */
object AppStateCallback : Application.ActivityLifecycleCallbacks {
    private val listeners = CopyOnWriteArrayList<IAppStateListener>()
    private var startedCount = 0

    @JvmStatic
    fun registerListener(listener: IAppStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun unRegisterListener(listener: IAppStateListener) {
        listeners.remove(listener)
    }

    val isFront: Boolean get() = startedCount > 0

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) listeners.forEach { it.onFront() }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0 && --startedCount == 0) listeners.forEach { it.onBack() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
