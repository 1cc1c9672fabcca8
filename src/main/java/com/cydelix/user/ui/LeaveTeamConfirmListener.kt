/*
 * On confirmation, logs the action and leaves the team through TeamLoadingActivity, using the
 * context captured at construction.
 */
package com.cydelix.user.ui

import android.content.Context

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.team.ui.TeamLoadingActivity

class LeaveTeamConfirmListener(private val context: Context) : OnConfirmListener {

    override fun onConfirm() {
        LogUtil.i("UserListFragment", "leave team with User_List")
        TeamLoadingActivity.leave(context)
    }
}
