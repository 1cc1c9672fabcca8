/*
 * Sets a MutableLiveData value from any thread. On the main thread the value is assigned directly,
 * so observers see it before the call returns. On other threads it goes through a lazily created
 * Handler on the main looper.
 */
package com.sellelor.common.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

object LiveDataUtils {

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun <T> updateLiveData(liveData: MutableLiveData<T>, data: T?) {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            liveData.value = data
        } else {
            setLiveData(liveData, data)
        }
    }

    // Off the main thread the value is posted to the main looper
    private fun <T> setLiveData(liveData: MutableLiveData<T>, data: T?) {
        mainHandler.post{
            liveData.value = data
        }
    }
}
