package com.sellelor.contact.api

/** What the contacts module asks of the host app: whether it can call, and a call to a number. */
interface IContactProxy {
    interface ResultCallback {
        fun onSuccess()
        fun onFailure(code: Int, message: String?)
    }

    fun setEnablePhone(enablePhone: Boolean) {}
    fun enablePhone(): Boolean
    fun makeCall(number: String, isVideo: Boolean, resultCallback: ResultCallback?)
}
