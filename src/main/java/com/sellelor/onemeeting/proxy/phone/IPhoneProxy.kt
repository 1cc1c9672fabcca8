/*
 * Defines what the app needs from a phone SDK: login and logout, missed calls, the style of the
 * incoming-call screen, listeners, and moving calls into a meeting. Results come back through
 * Callback, LoginCallback and OnPhoneSDKListener instead of return values.
 */
package com.sellelor.onemeeting.proxy.phone

import android.content.Context
import androidx.fragment.app.Fragment
import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.ext.LoginInfo

interface IPhoneProxy : IContactProxy {

    interface Callback {
        fun success()
        fun failed(code: String, message: String)
    }

    companion object {
        const val SITE_DISABLED = 510
        const val USER_DISABLED = 511
        const val OUT_OF_CREDIT = 512
    }

    /**
     * The callback is optional and defaults to null.
     */
    fun login(loginInfo: LoginInfo, callback: LoginCallback? = null)

    fun logout()

    fun isLogined(): Boolean

    fun isPhoneFragment(fragment: Fragment): Boolean

    fun setApiHandler()

    /**
     * Returns nothing, so the count has to reach callers another way, such as
     * OnPhoneSDKListener.onMissedCallCountChanged.
     */
    fun getMissedCallCount()

    fun setCallInvitationUiStyle(style: CallInvitationUiStyle)

    fun setMissedCallAllRead()

    fun registerPhoneSdkListener(listener: OnPhoneSDKListener)

    fun unregisterPhoneSdkListener(listener: OnPhoneSDKListener)

    // 刷新可用主叫号码
    fun refreshCallerIdList()

    /**
     * phoneCallInfoList and callback have no defaults and come after defaulted parameters, so
     * callers usually pass them by name.
     */
    fun transferMeeting(context: Context, uuid: String, isHost: Boolean,
                        hostId: Long? = null,
                        phoneCallInfoList: List<String>,
                        isAutoRec: Boolean = false,
                        isShowVideo: Boolean = true,
                        isShowAudio: Boolean = true,
                        callback: Callback)

    // 呼入界面的样式
    enum class CallInvitationUiStyle {
        FLOATING_WINDOW, // 浮动窗口
        FULLSCREEN_WINDOW // 全屏窗口
    }

    interface OnPhoneSDKListener {
        fun onCallStatusCode(code: Int)
        fun onMissedCallCountChanged(count: Int)
    }
}
