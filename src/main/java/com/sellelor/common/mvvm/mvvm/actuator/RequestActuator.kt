package com.sellelor.common.mvvm.mvvm.actuator

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.ext.launchUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * One request of a view model: the call, then onSuccess/onSuccessRsp when the reply succeeds,
 * onFailure with its message when it does not (or, with no onFailure, onSuccessRsp, whose handler
 * reads the refusal's code), and onException when the call throws.
 */
class RequestActuator<T>(private val scope: CoroutineScope) {
    private var request: (suspend () -> KResponse<T>)? = null
    private var success: ((T?) -> Unit)? = null
    private var successRsp: ((KResponse<T>) -> Unit)? = null
    private var failure: ((String?) -> Unit)? = null
    private var exception: ((Throwable?) -> Unit)? = null

    fun request(block: suspend () -> KResponse<T>) {
        request = block
    }

    fun onSuccess(block: (T?) -> Unit) {
        success = block
    }

    fun onSuccessRsp(block: (KResponse<T>) -> Unit) {
        successRsp = block
    }

    fun onFailure(block: (String?) -> Unit) {
        failure = block
    }

    fun onException(block: (Throwable?) -> Unit) {
        exception = block
    }

    fun launch(): Job = scope.launchUI({
        val call = request ?: throw IllegalStateException("no request set")
        val response = withContext(Dispatchers.IO) { call() }
        if (response.isSuccess()) {
            success?.invoke(response.kData)
            successRsp?.invoke(response)
        } else if (failure != null) {
            failure?.invoke(response.kMessage)
        } else {
            successRsp?.invoke(response) // with no failure handler, the whole-reply handler reads the refusal's code
        }
    }, { exception?.invoke(it) })
}
