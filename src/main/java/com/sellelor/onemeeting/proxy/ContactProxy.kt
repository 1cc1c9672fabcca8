/*
 * Forwards the contact module's phone and meeting requests to the proxies in SDKProxyManager. Null
 * proxies yield false or no action.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.SDKProxyManager

class ContactProxy : IContactProxy {
    override fun setEnablePhone(enablePhone: Boolean) {
        // Only the interface default runs, so enablePhone never reflects this value.
        super.setEnablePhone(enablePhone)
    }
    /**
     * False when no phone proxy is registered.
     */
    override fun enablePhone() = SDKProxyManager.phoneProxy?.enablePhone() ?: false

    override fun makeCall(
        number: String,
        isVideo: Boolean,
        resultCallback: IContactProxy.ResultCallback?
    ) {
        // With no phone proxy, resultCallback is never invoked.
        SDKProxyManager.phoneProxy?.run {
            makeCall(number, isVideo, resultCallback)
        }
    }

    fun scheduleMeeting(context: Context, contactId: String) {
        SDKProxyManager.meetingProxy?.run { scheduleMeeting(context, contactId) }
    }


    fun isMeetingHost(): Boolean {
        // False until loginInfo is set.
        return SDKProxyManager.loginInfo?.isMeetingHost ?: false
    }

}
