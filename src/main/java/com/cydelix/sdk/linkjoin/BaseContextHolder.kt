/*
 * Gives Java callers static access to the Application and one Handler; initContext must run before
 * getContext, since the lateinit field throws otherwise.
 */
package com.cydelix.sdk.linkjoin

import android.app.Application
import android.content.Context
import android.os.Handler

object BaseContextHolder {
    private lateinit var context: Application
    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this object,
     * which must therefore have one.
     */
    private val handler: Handler = Handler()

    fun initContext(application: Application) {
        this.context = application
    }

    @JvmStatic
    fun getContext(): Context {
        return context
    }

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }
}
