package com.sellelor.contact.logger

/** The host's log, which the contacts module writes to. */
interface CTLogger {
    fun w(tag: String, message: String?)
    fun i(tag: String, message: String?)
    fun d(tag: String, message: String?)
    fun e(tag: String, message: String?)
}
