/*
 * Launch helpers that run a block in this scope and catch its failures, then print or log each one
 * and pass it to a callback.
 */
package com.sellelor.common.mvvm.ext

import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchUI(block: suspend CoroutineScope.() -> Unit, error: ((Throwable) -> Unit)? = null): Job =
    this.launch(Dispatchers.Main) {
        try {
            block()
        } catch (t: Throwable) {
            t.printStackTrace()
            error?.invoke(t)
        }
    }

/**
 * 吞掉所有异常
 */
fun CoroutineScope.tryLaunch(block: suspend () -> Unit) = tryLaunch(block, {})

fun CoroutineScope.tryLaunch(block: suspend () -> Unit, error: suspend (Exception) -> Unit = {}) {
    launch {
        try {
            block()
        } catch (e: Exception) {
            // Only Exception is caught, so an Error still fails the coroutine; error runs after
            // the log line.
            LogUtil.e("tryLaunch", "launch exception: ${e.message}")
            error(e)
        }
    }
}
