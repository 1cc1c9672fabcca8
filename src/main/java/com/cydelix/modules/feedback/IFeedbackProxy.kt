package com.cydelix.modules.feedback

import android.app.Activity

/** The host's feedback module. */
interface IFeedbackProxy {
    fun openFeedback(activity: Activity, hasRedDot: Boolean, customerParam: String)
}
