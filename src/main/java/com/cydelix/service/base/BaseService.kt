/*
 * Each service gets its own main-thread coroutine scope, and release() cancels it together with
 * all launched work.
 */
package com.cydelix.service.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseService : CoroutineScope by CoroutineScope(Dispatchers.Main) {
    open fun release() {
        this.cancel()
    }
}
