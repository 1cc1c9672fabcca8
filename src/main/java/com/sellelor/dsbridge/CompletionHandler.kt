package com.sellelor.dsbridge

/** Hands a native method's result back to the page that called it through DWebView. */
interface CompletionHandler<T> {
    fun complete(retValue: T)
    fun complete()
    fun setProgressData(value: T)
}
