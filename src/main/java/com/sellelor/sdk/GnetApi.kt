/*
 * Exposes the SDK's entry points through a singleton that holds the application context, the
 * logged-in account and lazily created login and conference services. A caller runs init first,
 * then login, which keeps the returned account in memory and in DataStore. The URL getters read
 * only that in-memory account. Conference calls are forwarded to the shared ConfService, and
 * startConferenceNow chains a fresh login into creating a conference straight away.
 */
package com.sellelor.sdk

import android.content.Context

import com.sellelor.common.utils.store.DataStore
import com.sellelor.sdk.bean.CancelConferenceParam
import com.sellelor.sdk.bean.ConferenceData
import com.sellelor.sdk.bean.ConferenceDetailData
import com.sellelor.sdk.bean.ConferenceDetailParam
import com.sellelor.sdk.bean.ConferenceListParam
import com.sellelor.sdk.bean.ConferenceParam
import com.sellelor.sdk.bean.LoginData
import com.sellelor.sdk.bean.LoginParam
import com.sellelor.sdk.callback.GnetCallback
import com.sellelor.sdk.conf.data.ConfReqInfo
import com.sellelor.sdk.login.data.Account
import com.sellelor.sdk.login.data.UmsToken
import com.sellelor.sdk.service.ConfService
import com.sellelor.sdk.service.LoginService

object GnetApi {
    /**
     * Key under which login persists the account and from which getAccount reloads it.
     */
    const val KEY_ACCOUNT = "sdk_account"

    lateinit var appContext: Context
    /**
     * Created on first use and shared by login, logout and startConferenceNow.
     */
    private val loginService : LoginService by lazy {
        LoginService()
    }
    internal val confService : ConfService by lazy {
        ConfService()
    }

    /**
     * Set by a successful login and cleared by a confirmed logout; startConferenceNow logs in
     * without touching it.
     */
    private var loggedAccount : Account? = null

    /**
     * Must run first: startConferenceNow reads the lateinit appContext, and login writes to the
     * DataStore set up here.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        DataStore.init(appContext).build()
    }

    fun login(loginParam: LoginParam, callback : GnetCallback<LoginData>) {
        val token = UmsToken(loginParam.user_id, loginParam.user_token)
        // On success the account is cached and persisted, and LoginData gets the session id and
        // login block, both null if the account has no login section; failures pass code and
        // message straight through.
        loginService.login(token, 0, success = { account ->
            loggedAccount = account
            DataStore.put(KEY_ACCOUNT, loggedAccount)
            val data = LoginData()
            data.sessionId = account.login?.session_id
            data.data = account.login
            callback.onSuccess(data)
        }, fail = { code, msg->
            callback.onFailure(code, msg)
        })
    }

    /**
     * The logout request reads the account, so the in-memory copy is dropped only once the server
     * confirms, when LoginService also deletes the stored one.
     */
    fun logout(callback: GnetCallback<Boolean>) {
         loginService.logout(object : GnetCallback<Boolean> {
             override fun onSuccess(data: Boolean?) {
                 loggedAccount = null
                 callback.onSuccess(data)
             }

             override fun onFailure(code: Int, msg: String?) {
                 callback.onFailure(code, msg)
             }
         })
    }

    /**
     * Prefers the in-memory account and falls back to the persisted copy after a restart, without
     * writing that copy back to loggedAccount.
     */
    fun getAccount() : Account? {
        return loggedAccount ?: DataStore.get(KEY_ACCOUNT)
    }

    /**
     * Reads only the in-memory account, so it returns an empty string until login succeeds in this
     * process, even when getAccount finds a stored account.
     */
    fun getAuthUrl() : String{
        return loggedAccount?.serverUrls?.service?.authserver?.url ?: ""
    }

    fun getUniformUrl() : String {
        return loggedAccount?.serverUrls?.service?.uniformserver?.url ?: ""
    }

    fun createConference(conferenceParam: ConferenceParam, callback : GnetCallback<ConferenceData>) {
        confService.createConference(conferenceParam, callback)
    }

    fun updateConference(conferenceParam: ConferenceParam, callback : GnetCallback<ConferenceData>) {
        confService.updateConference(conferenceParam, callback)
    }

    fun cancelConference(cancelConferenceParam: CancelConferenceParam, callback : GnetCallback<Any>) {
        confService.cancelConference(cancelConferenceParam, callback)
    }

    /**
     * Logs in with the token parsed from tangStr and reports the created conference's two pcodes;
     * if parsing yields null, neither callback runs.
     */
    fun startConferenceNow(tangStr: String, success: ((String, String) -> Unit)?,
                           error: ((String) -> Unit)?) {
        val token = loginService.formTangStr(tangStr)
        if(token != null) {
            // The request starts at the current epoch second plus 60, so 1,700,000,000,000 ms
            // gives 1,700,000,060. The title falls back to *** for a missing display name, and
            // login and creation errors both reach error as the message only.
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

    fun getConferenceList(conferenceListParam: ConferenceListParam, callback : GnetCallback<List<ConferenceDetailData>>) {
        confService.getConferenceList(conferenceListParam, callback)
    }

    fun getConferenceDetail(conferenceDetailParam: ConferenceDetailParam, callback : GnetCallback<ConferenceDetailData>) {
        confService.getConferenceDetail(conferenceDetailParam, callback)
    }
}
