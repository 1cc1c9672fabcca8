/*
 * Runs tryBlock, printing any Throwable and passing it to catchBlock instead of rethrowing.
 */
package com.sellelor.common.mvvm.ext

fun tryCatch(tryBlock: () -> Unit, catchBlock: (Throwable) -> Unit = {}) {
    try {
        tryBlock()
    } catch (t: Throwable) {
        t.printStackTrace()
        catchBlock(t)
    }
}
