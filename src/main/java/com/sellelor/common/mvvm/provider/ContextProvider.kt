/*
 * Keeps the Application in a static field, set once by attachContext before anything reads
 * application.
 */
package com.sellelor.common.mvvm.provider

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.sellelor.common.mvvm.GnetTool

@SuppressLint("StaticFieldLeak")
object ContextProvider {

    lateinit var application : Application


    /**
     * A null or non-Application context throws.
     */
    fun attachContext(context: Context?) {
        (context as? Application)?.let {
            application = it
        } ?: throw Throwable("init KtArmor error !")
        GnetTool.init(application)
    }
}
