/*
 * Receives a login result, with an Int code on failure.
 */
package com.sellelor.onemeeting.proxy.phone

interface LoginCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
