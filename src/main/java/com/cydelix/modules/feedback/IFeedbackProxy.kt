package com.cydelix.modules.feedback

import android.app.Activity

/** The host's feedback module. */
interface IFeedbackProxy {
    fun openFeedback(activity: Activity, hasRedDot: Boolean, customerParam: String)
    fun init() {}
    fun setUserConfig(userId: Int?, name: String?, mobile: String?, email: String?) {}
    fun openReport(activity: Activity) {}
}
