/*
 * Handles ErrorHandle updates as a LiveData observer, but only acts on status 40015; every other
 * status is ignored. The integer in response picks the outcome: a toast and then close, a
 * two-button dialog whose listeners hold this observer and the handle, or opening handle.msg in a
 * browser and then closing.
 */
package com.cydelix.ready.ui

import androidx.lifecycle.Observer
import com.cydelix.common.Constants
import com.sellelor.common.utils.SystemUtils
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.components.QsToast
import com.cydelix.tangmeeting.R

class WhiteListObserver(val activity: ReadyMeetingActivity) : Observer<ErrorHandle> {

    override fun onChanged(handle: ErrorHandle) {
        if (Constants.ErrorCodeConstants.ERROR_JOINED_FAILED_WHITELIST_CHECK == handle.status) {
            // A null response returns early with no UI. Because of the cast to Int?, a non-null
            // value that is not an Int throws instead of reaching any branch.
            when (handle.response as Int? ?: return) {
                Constants.ConfDataTipCode.CHECK_URL_NEED_CONTACT_HOST -> {
                    // 表示联系房主审批
                    QsToast.show(
                        activity,
                        activity.getString(R.string.gnet_white_list_check_contact_host)
                    )
                    activity.finish()
                }
                Constants.ConfDataTipCode.CHECK_URL_NEED_VERIFY -> {
                    // 表示需要审批
                    activity.showErrorHandleDialog(
                        "",
                        activity.getString(R.string.gnet_white_list_check_need_verify),
                        activity.getString(R.string.gnet_enter_got_it),
                        activity.getString(R.string.gnet_white_list_check_verify),
                        WhiteListConfirmListener(
                            this,
                            handle
                        ),
                        WhiteListCancelListener(
                            this,
                            handle
                        ),
                    )
                }
                else -> {
                    // Every other integer, for example 0 or 3, passes msg to goBrowser and then
                    // closes.
                    SystemUtils.goBrowser(activity, handle.msg)
                    activity.finish()
                }
            }
        }
    }
}
