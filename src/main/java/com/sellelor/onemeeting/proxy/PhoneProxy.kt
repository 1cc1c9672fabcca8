/*
 * Adapts the phone SDK to the app's IPhoneProxy interface. It builds login parameters from
 * LoginInfo and tracks a login state, and after a successful login it registers itself for
 * missed-call and call-status events and installs PhoneApi as the SDK's host API handler. Those
 * events are passed on to app listeners kept in a copy-on-write list, and the last missed-call
 * count is cached so that newly registered listeners receive it at once. logout resets the state,
 * clears the listeners and unregisters from the SDK; the companion's init configures PhoneSdk with
 * a log path under the app logs directory.
 */
package com.sellelor.onemeeting.proxy

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.file.FileManager
import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.phone.IPhoneProxy
import com.sellelor.onemeeting.proxy.phone.LoginCallback
import com.sellelor.onemeeting.proxy.phone.PhoneApi
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.phone.PhoneSdk
import com.cydelix.phone.SdkConfig
import com.cydelix.phone.bean.LoginParams
import com.cydelix.phone.bean.CallStatusCode
import com.cydelix.phone.callback.OnCallStatusCodeReceivedListener
import com.cydelix.phone.callback.OnMissedCallCountChangedListener
import com.cydelix.phone.callback.ResultCallback
import com.cydelix.phone.ui.PhoneFragment
import com.cydelix.service.JoinService
import kotlinx.coroutines.MainScope
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class PhoneProxy : IPhoneProxy, OnMissedCallCountChangedListener, OnCallStatusCodeReceivedListener {

    private var enablePhone = false
    private var missedCallCount = 0
    /**
     * Guards login against repeated calls; both UNLOGIN and FAILED allow a new attempt.
     */
    private var loginStatus = LoginStatus.UNLOGIN

    /**
     * Copy-on-write lets SDK callbacks loop over listeners while others are added or removed,
     * without a ConcurrentModificationException.
     */
    private val listeners: MutableList<IPhoneProxy.OnPhoneSDKListener> = CopyOnWriteArrayList()

    /**
     * Callbacks of login calls made while a login is pending; they get the pending login's result.
     */
    private val pendingLoginCallbacks: MutableList<LoginCallback> = CopyOnWriteArrayList()

    override fun isLogined(): Boolean {
        return loginStatus == LoginStatus.SUCCESS
    }

    override fun login(loginInfo: LoginInfo, callback: LoginCallback?) {
        // A caller that hits a finished login is told of success at once; one that hits an
        // in-flight login is told its result when it ends.
        if (loginStatus == LoginStatus.SUCCESS) {
            LogUtil.i(TAG, "QsPhone login is logined")
            callback?.onSuccess()
            return
        }
        if (loginStatus == LoginStatus.LOGINING) {
            LogUtil.i(TAG, "QsPhone login is login ing...")
            callback?.let { pendingLoginCallbacks.add(it) }
            return
        }
        // Set before the SDK call so a second login made while the first is pending waits for it
        // through the check above.
        loginStatus = LoginStatus.LOGINING

        val serverUrl = loginInfo.phoneServerUrl
        val signUrl =
            loginInfo.accountserver + "/accountserver/proxy/redPacket/api/sign?appId=" + loginInfo.appId
        val appId = loginInfo.appId
        val enterpriseCode = loginInfo.customerCode
        val pbxLongNumber = loginInfo.pbxLongNumber
        val pbxShortNumber = loginInfo.pbxShortNumber
        // Random UUID with its four hyphens removed, leaving 32 hex characters; the timestamp is
        // epoch milliseconds as a decimal string.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = System.currentTimeMillis().toString()
        val userSignature = loginInfo.sessionId
        val userId = loginInfo.userId

        val params = LoginParams(
            serverUrl,
            signUrl,
            appId,
            enterpriseCode,
            pbxLongNumber,
            pbxShortNumber,
            nonce,
            timestamp,
            userSignature,
            userId
        )

        PhoneSdk.login(params, object : ResultCallback {
            override fun onFailure(code: Int, msg: String) {
                LogUtil.i(TAG, "QsPhone login failed, code: $code, msg: $msg")
                // FAILED lets a later login call retry.
                loginStatus = LoginStatus.FAILED
                callback?.onFailure(code, msg)
                val waiting = pendingLoginCallbacks.toList()
                pendingLoginCallbacks.removeAll(waiting)
                waiting.forEach { it.onFailure(code, msg) }
            }

            override fun onSuccess() {
                LogUtil.i(TAG, "QsPhone login success")
                loginStatus = LoginStatus.SUCCESS
                // Listeners are registered before the missed-count query is issued, so a count
                // reported through onMissedCallCountChanged has a receiver.
                setApiHandler()
                callback?.onSuccess()
                val waiting = pendingLoginCallbacks.toList()
                pendingLoginCallbacks.removeAll(waiting)
                waiting.forEach { it.onSuccess() }
                getMissedCallCount()
            }
        })
    }

    override fun isPhoneFragment(fragment: Fragment): Boolean {
        return fragment is PhoneFragment
    }

    override fun refreshCallerIdList() {
        PhoneSdk.refreshCallerIdList()
    }

    override fun setEnablePhone(enable: Boolean) {
        enablePhone = enable
    }

    override fun enablePhone(): Boolean {
        return enablePhone
    }

    override fun makeCall(
        number: String,
        isVideo: Boolean,
        resultCallback: IContactProxy.ResultCallback?
    ) {
        PhoneSdk.makeCall(number, isVideo, object : ResultCallback {
            override fun onFailure(code: Int, msg: String) {
                resultCallback?.onFailure(code, msg)
            }

            override fun onSuccess() {
                resultCallback?.onSuccess()
            }
        })
    }

    fun scheduleMeeting(context: Context, contactId: String) {
        SDKProxyManager.getMeetingProxy()?.scheduleMeeting(context, contactId)
    }

    /**
     * Returns false when no login info is available.
     */
    fun isMeetingHost(): Boolean {
        val loginInfo = SDKProxyManager.getLoginInfo()
        return loginInfo?.isMeetingHost == true
    }

    override fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostId: Long?,
        phoneCallInfoList: List<String>,
        isAutoRec: Boolean,
        isShowVideo: Boolean,
        isShowAudio: Boolean,
        callback: IPhoneProxy.Callback
    ) {
        // Each call starts a fresh MainScope and keeps no reference to it. The numbers are looked
        // up one after another before the transfer begins.
        MainScope().tryLaunch {
            LogUtil.i(
                TAG,
                "uuid:$uuid, isHost:$isHost, hostId:$hostId, phoneCallInfoList:$phoneCallInfoList, isAutoRec:$isAutoRec, isShowVideo:$isShowVideo, isShowAudio:$isShowAudio"
            )
            val phoneCallInfoBeanList: MutableList<PhoneCallBean> = ArrayList()
            for (number in phoneCallInfoList) {
                val data = PhoneApi.queryContactsByNumber(number)
                    .data
                // A number with no contact becomes PhoneCallBean(number, number). A contact with
                // no name falls back to its number, so "8001" with a null name gives ("8001",
                // "8001").
                if (data == null) {
                    phoneCallInfoBeanList.add(PhoneCallBean(number, number))
                } else {
                    phoneCallInfoBeanList.add(
                        PhoneCallBean(
                            data.number,
                            data.name ?: data.number
                        )
                    )
                }
            }
            val joinService = JoinService()
            // hostName is "" for a non-host, and null for a host when no login info exists.
            val hostName =
                if (isHost) SDKProxyManager.getLoginInfo()?.userName else ""
            // Falls back to "0" and thus 0L without login info; toLong throws if the stored id is
            // not numeric.
            val userId =
                (SDKProxyManager.getLoginInfo()?.userId ?: "0").toLong()
            val userName =
                SDKProxyManager.getLoginInfo()?.userName ?: ""
            joinService.transferMeeting(
                context,
                uuid,
                isHost,
                hostId,
                hostName,
                userId,
                userName,
                ArrayList(phoneCallInfoBeanList),
                isAutoRec,
                isShowVideo,
                isShowAudio,
                { callback.success() },
                { id, message -> callback.failed(id.toString(), message ?: "") })
        }
    }

    override fun setApiHandler() {
        PhoneSdk.registerOnMissedCallCountChangedListener(this)
        PhoneSdk.registerOnCallStatusCodeReceivedListener(this)
        PhoneSdk.setHostApiHandler(PhoneApi)
    }

    override fun logout() {
        // Reset first so that the next login call is not rejected by the status checks.
        loginStatus = LoginStatus.UNLOGIN
        PhoneSdk.logout()
        PhoneApi.clear()
        // App listeners must register again after the next login, since nothing here keeps them.
        listeners.clear()
        PhoneSdk.unregisterOnMissedCallCountChangedListener(this)
        PhoneSdk.unregisterOnCallStatusCodeReceivedListener(this)
    }

    override fun getMissedCallCount() {
        PhoneSdk.getMissedCallCount()
    }

    override fun setMissedCallAllRead() {
        PhoneSdk.setMissedCallAllRead()
    }

    override fun setCallInvitationUiStyle(style: IPhoneProxy.CallInvitationUiStyle) {
        // Only FLOATING_WINDOW maps to the floating style; every other value becomes fullscreen.
        val callInvitationUiStyle: com.cydelix.phone.bean.CallInvitationUiStyle = if (style === IPhoneProxy.CallInvitationUiStyle.FLOATING_WINDOW) {
            com.cydelix.phone.bean.CallInvitationUiStyle.FLOATING_WINDOW
        } else {
            com.cydelix.phone.bean.CallInvitationUiStyle.FULLSCREEN_WINDOW
        }
        PhoneSdk.setCallInvitationUiStyle(callInvitationUiStyle)
    }

    override fun registerPhoneSdkListener(listener: IPhoneProxy.OnPhoneSDKListener) {
        // Duplicates are ignored, but the cached count is replayed every time, even to a listener
        // that was already registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        listener.onMissedCallCountChanged(missedCallCount)
    }

    override fun unregisterPhoneSdkListener(listener: IPhoneProxy.OnPhoneSDKListener) {
        // Removing a listener that was never registered does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    override fun onMissedCallCountChanged(count: Int) {
        LogUtil.d(TAG, "onMissedCallCountChanged, param: unRead=$count---")
        // Cached so registerPhoneSdkListener can hand the latest count to new listeners.
        missedCallCount = count
        for (listener in listeners) {
            listener.onMissedCallCountChanged(count)
        }
    }

    override fun onCallStatusCodeReceived(code: CallStatusCode) {
        for (listener in listeners) {
            // Listeners get only the raw value of the SDK status code, not the enum itself.
            listener.onCallStatusCode(code.value)
        }
    }

    /**
     * UNLOGIN is the initial and post-logout state; LOGINING lasts from the SDK call until its
     * callback.
     */
    enum class LoginStatus {
        UNLOGIN, LOGINING, SUCCESS, FAILED
    }


    companion object {

        const val TAG = "PhoneProxy"

        /**
         * Turns on SDK debug logging and writes its logs to a "phone" folder in the app logs
         * directory.
         */
        fun init(application: Application) {
            val config =
                SdkConfig.Builder().openDebugLog(true).setLogPath(FileManager.getAppLogsDir().absolutePath + "/phone")
                    .build()
            PhoneSdk.init(application, config)
        }

        /**
         * Each read builds a new PhoneFragment, so callers must keep the instance they want to
         * reuse.
         */
        val phoneFragment: Fragment
            get() {
                return PhoneFragment()
            }
    }
}
