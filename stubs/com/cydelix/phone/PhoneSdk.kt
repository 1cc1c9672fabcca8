/*
 * Stand-in for the phone SDK (com.cydelix.phone, the PBX calling SDK a host app may load; not in the source, and its
 * PBX can't be had). It keeps its own state: the sign-in (a login needs the phone server and the user's PBX number),
 * the calls made (only when signed in), the missed calls and the listeners, which it tells of changes.
 */
package com.cydelix.phone

import android.app.Application
import com.cydelix.phone.bean.CallInvitationUiStyle
import com.cydelix.phone.bean.CallStatusCode
import com.cydelix.phone.bean.LoginParams
import com.cydelix.phone.callback.OnCallStatusCodeReceivedListener
import com.cydelix.phone.callback.OnMissedCallCountChangedListener
import com.cydelix.phone.callback.ResultCallback
import com.cydelix.phone.core.HostApi

class SdkConfig private constructor(val debugLog: Boolean, val logPath: String?) {
    class Builder {
        private var debugLog = false
        private var logPath: String? = null
        fun openDebugLog(open: Boolean) = apply { debugLog = open }
        fun setLogPath(path: String) = apply { logPath = path }
        fun build() = SdkConfig(debugLog, logPath)
    }
}

object PhoneSdk {
    const val CODE_NOT_LOGGED_IN = 401
    const val CODE_BAD_PARAMS = 400
    const val STATUS_DIALING = 1
    var application: Application? = null
        private set
    var config: SdkConfig? = null
        private set
    var login: LoginParams? = null
        private set
    var hostApi: HostApi? = null
        private set
    var uiStyle = CallInvitationUiStyle.FULLSCREEN_WINDOW
        private set
    val calls = ArrayList<String>()
    private var missedCalls = 0
    private val missedListeners = ArrayList<OnMissedCallCountChangedListener>()
    private val statusListeners = ArrayList<OnCallStatusCodeReceivedListener>()

    @JvmStatic fun init(application: Application, config: SdkConfig) {
        this.application = application
        this.config = config
    }

    @JvmStatic fun login(params: LoginParams, callback: ResultCallback) {
        if (params.serverUrl.isNullOrEmpty() || (params.pbxLongNumber.isNullOrEmpty() && params.pbxShortNumber.isNullOrEmpty())) {
            callback.onFailure(CODE_BAD_PARAMS, "no phone server or PBX number")
            return
        }
        login = params
        callback.onSuccess()
    }

    @JvmStatic fun logout() {
        login = null
        calls.clear()
    }

    @JvmStatic fun makeCall(number: String, isVideo: Boolean, callback: ResultCallback) {
        if (login == null) {
            callback.onFailure(CODE_NOT_LOGGED_IN, "not logged in")
            return
        }
        calls.add(number)
        statusListeners.forEach { it.onCallStatusCodeReceived(CallStatusCode(STATUS_DIALING)) }
        callback.onSuccess()
    }

    /** A call came in and was not answered (what the PBX would report). */
    @JvmStatic fun missCall() {
        missedCalls++
        getMissedCallCount()
    }

    @JvmStatic fun getMissedCallCount() = missedListeners.forEach { it.onMissedCallCountChanged(missedCalls) }

    @JvmStatic fun setMissedCallAllRead() {
        missedCalls = 0
        getMissedCallCount()
    }

    @JvmStatic fun refreshCallerIdList() {}

    @JvmStatic fun setCallInvitationUiStyle(style: CallInvitationUiStyle) {
        uiStyle = style
    }

    @JvmStatic fun setHostApiHandler(api: HostApi) {
        hostApi = api
    }

    @JvmStatic fun registerOnMissedCallCountChangedListener(l: OnMissedCallCountChangedListener) {
        if (!missedListeners.contains(l)) missedListeners.add(l)
    }

    @JvmStatic fun unregisterOnMissedCallCountChangedListener(l: OnMissedCallCountChangedListener) {
        missedListeners.remove(l)
    }

    @JvmStatic fun registerOnCallStatusCodeReceivedListener(l: OnCallStatusCodeReceivedListener) {
        if (!statusListeners.contains(l)) statusListeners.add(l)
    }

    @JvmStatic fun unregisterOnCallStatusCodeReceivedListener(l: OnCallStatusCodeReceivedListener) {
        statusListeners.remove(l)
    }
}
