/*
 * Reports an unmute action to the customer service module with a closed status, and does nothing
 * when that module is absent.
 */
package com.cydelix.meeting.ui

import android.view.View
import com.cydelix.TangSdkApp
import com.cydelix.modules.customerservice.UrlParam

private object UnmuteServiceClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        TangSdkApp.modules.customerService()?.run {
            updateMessage(
                UrlParam.CsSource.unMute.source,
                UrlParam.CsSource.unMute.sourceName,
                UrlParam.Status.closed.state
            )
        }
    }
}
