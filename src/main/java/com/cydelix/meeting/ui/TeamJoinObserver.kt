/*
 * Reacts to team-join results, as a lifecycle Observer, by opening one of three confirm dialogs or
 * the team selection dialog on the meeting activity. Each dialog branch first dismisses the
 * activity's current teamConfirmDialog and then stores the new one there, so at most one such
 * dialog is tracked at a time. Confirming joins a team, opens team selection or leaves through
 * TeamLoadingActivity. Cancelling defers the choice through teamViewModel.laterJoinTeam.
 */
package com.cydelix.meeting.ui

import androidx.lifecycle.Observer
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.launch

class TeamJoinObserver<T>(private val activity: InMeetingActivity) : Observer<TeamJoinResult> {
    override fun onChanged(result: TeamJoinResult) {
        LogUtil.i("Team", "join team; teamJoinResult: $result")
        // Each type maps to one dialog; JOIN_SELECT skips the confirm step and opens team
        // selection directly.
        when (result.type) {
            TeamJoinType.JOIN_DIALOG -> {
                activity.teamConfirmDialog?.dismiss()
                with(activity) {
                    // The title fills its format placeholder with selfPresetTeamName after
                    // replaceHostRoleNameIfNeeded has rewritten the template.
                    teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            null,
                            String.format(
                                getString(R.string.gnet_team_dialog_join_title).replaceHostRoleNameIfNeeded(),
                                teamViewModel.getSelfPresetTeamName()
                            ),
                            getString(R.string.gnet_team_dialog_join_cancel),
                            getString(R.string.gnet_team_dialog_join_confirm),
                            {
                                TeamLoadingActivity.join(this, result.teamId)
                            },
                            object : OnCancelListener {
                                override fun onCancel() {
                                    // Cancelling postpones joining result.teamId; isSelectTeam is
                                    // false here and true in the selection branch.
                                    teamViewModel.laterJoinTeam(teamId = result.teamId, isSelectTeam = false)
                                }
                            },
                            result.mustJoin
                        )
                    // Unlike the other branches, show runs inside a coroutine launched with the
                    // activity as receiver, so the activity must be a CoroutineScope.
                    launch {
                        teamConfirmDialog?.show()
                    }
                }
            }

            TeamJoinType.JOIN_SELECT -> {
                activity.showTeamSelectDialog()
            }

            TeamJoinType.JOIN_SELECT_DIALOG -> {
                activity.teamConfirmDialog?.dismiss()
                with(activity) {
                    teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            null,
                            getString(R.string.gnet_team_dialog_select_title).replaceHostRoleNameIfNeeded(),
                            getString(R.string.gnet_team_dialog_select_cancel),
                            getString(R.string.gnet_team_dialog_select_confirm),
                            {
                                // Confirming opens the team selection dialog instead of joining
                                // result.teamId directly.
                                showTeamSelectDialog()
                            },
                            object : OnCancelListener {
                                override fun onCancel() {
                                    teamViewModel.laterJoinTeam(teamId = result.teamId, isSelectTeam = true)
                                }
                            },
                            result.mustJoin
                        )
                    teamConfirmDialog?.show()
                }
            }

            TeamJoinType.JOIN_MAIN_TEAM -> {
                activity.teamConfirmDialog?.dismiss()
                with(activity) {
                    teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            null,
                            getString(R.string.gnet_team_dialog_return_main).replaceHostRoleNameIfNeeded(),
                            getString(R.string.gnet_team_dialog_select_cancel),
                            getString(R.string.gnet_action_goto_main),
                            {
                                // Confirming calls TeamLoadingActivity.leave, the path back to the
                                // main meeting.
                                TeamLoadingActivity.leave(this)
                            },
                            object : OnCancelListener {
                                override fun onCancel() {
                                    // Here the postponed id is the activity's inviteeId, not
                                    // result.teamId.
                                    teamViewModel.laterJoinTeam(teamId = inviteeId, isSelectTeam = false)
                                }
                            },
                            result.mustJoin
                        )
                    teamConfirmDialog?.show()
                }
            }
        }
    }
}
