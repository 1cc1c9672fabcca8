package com.sellelor.dsbridge

/** Receives what a page handler called through DWebView.callHandler returned. */
interface OnReturnValue<T> {
    fun onValue(retValue: T?)
}
