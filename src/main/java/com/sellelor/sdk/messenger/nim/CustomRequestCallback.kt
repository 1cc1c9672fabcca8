/*
 * Logs the result of one message send, tagging each log line with the sequence number given at
 * construction so each result can be matched to its send.
 */
package com.sellelor.sdk.messenger.nim

import android.util.Log
import com.netease.nimlib.sdk.RequestCallback

class CustomRequestCallback(private val seq: Long) : RequestCallback<Void> {

    companion object {
        const val TAG = "CustomMessenger"
    }

    override fun onSuccess(param: Void?) {
        Log.i(TAG, "send message success [$seq]")
    }

    override fun onFailed(code: Int) {
        Log.i(TAG, "send message fail [$seq], code: $code")
    }

    /**
     * A null exception still logs, with its message printed as null.
     */
    override fun onException(exception: Throwable?) {
        Log.e(TAG, "send message exception [$seq], ${exception?.message}", exception)
    }
}
