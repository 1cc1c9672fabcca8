package com.sellelor.common.mvvm.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sellelor.common.mvvm.bean.SharedData
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.ext.launchUI
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** View model base: its own main-thread scope, shared messages for the screen, and quickLaunch requests. */
open class BaseViewModel : ViewModel(), CoroutineScope by MainScope() {
    val sharedData = MutableLiveData<SharedData>()

    fun showToast(message: String) {
        sharedData.postValue(SharedData(msg = message, type = SharedType.MESSAGE))
    }

    fun showToast(strRes: Int) {
        sharedData.postValue(SharedData(strRes = strRes, type = SharedType.RESOURCE))
    }

    /** True while the screen should show its loading state (the screen's showLoading/hideLoading follow it). */
    val loadingData = MutableLiveData<Boolean>()

    fun showLoading() = loadingData.postValue(true)

    fun hideLoading() = loadingData.postValue(false)

    fun launchUI(block: suspend CoroutineScope.() -> Unit, error: ((Throwable) -> Unit)? = null): Job =
        (this as CoroutineScope).launchUI(block, error)

    fun <T> quickLaunch(block: RequestActuator<T>.() -> Unit): Job =
        RequestActuator<T>(this).apply(block).launch()

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
