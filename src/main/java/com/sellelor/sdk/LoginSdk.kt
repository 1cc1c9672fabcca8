/*
 * Offers a standalone path that turns a tang string into a new conference: it logs in with the
 * parsed token and then creates a conference, returning its two pcodes. It holds its own context
 * and its own lazily created LoginService and ConfService, separate from GnetApi's, and keeps no
 * account.
 */
package com.sellelor.sdk

import android.content.Context

import com.sellelor.sdk.conf.data.ConfReqInfo
import com.sellelor.sdk.service.ConfService
import com.sellelor.sdk.service.LoginService

object LoginSdk {
    private lateinit var appContext: Context
    private val loginService : LoginService by lazy {
        LoginService()
    }
    internal val confService: ConfService by lazy {
        ConfService()
    }

    /**
     * Returns the context set by initSdk, or GnetApi's context when initSdk has not run.
     */
    fun getAppContext(): Context{
        return if (::appContext.isInitialized) appContext else GnetApi.appContext
    }

    fun initSdk(context: Context) {
        appContext = context.applicationContext
    }

    fun createConference(tangStr: String, success: ((String, String) -> Unit)?,
                        error: ((String) -> Unit)?) {
        // Turns a missing initSdk call into an error callback instead of the lateinit exception
        // that formatting the title would raise.
        if(!::appContext.isInitialized) {
            error?.invoke("please init LoginSdk first!")
            return
        }
        val token = loginService.formTangStr(tangStr)
        // A null token ends the call without invoking either callback.
        if(token != null) {
            loginService.login(token, 0, success = { account ->
                val name = String.format(appContext.getString(R.string.login_sdk_meeting_name), account.profile?.display_name ?: "***")
                // start one minute from now, in seconds
                val startTime = System.currentTimeMillis()/1000 + 60
                val length = 60
                val info = ConfReqInfo()
                info.userId = account.profile?.user_id
                info.sessionId = account.login?.session_id
                info.title = name
                info.startTime = startTime
                info.length = length
                info.isGnet = 1
                info.allowBox = 1
                info.allowHardVideo = 1
                info.videoConferenceMode = 1
                info.confNodeType = 1
                info.joinLogin = 0
                confService.create(info, account, success = {
                    success?.invoke(it.pcode1, it.pcode2)
                }, fail = {msg->
                    error?.invoke(msg)
                })
            }, fail = { _, msg->
                error?.invoke(msg)
            })
        }
    }
}
