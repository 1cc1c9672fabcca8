/*
 * Reacts to breakout-team events from the team view model. Forced joins and leaves go through
 * TeamLoadingActivity, and a failed join refreshes the media pool. When a team is about to end, it
 * either shows the main-conference countdown or opens a confirm dialog. That dialog can leave the
 * team and counts down from the settings, stopping any running countdown view first.
 */
package com.cydelix.meeting.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.FrameLayout
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.meeting.team.vm.OnTeamListener
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.tangmeeting.R

class InMeetingTeamListener(private val activity: InMeetingActivity) : OnTeamListener {
    override fun onMustJoin(teamId: String) {
        TeamLoadingActivity.join(activity, teamId)

    }

    /**
     * A failed join refreshes the media pool so it shows the current conference again; a
     * successful join does nothing here.
     */
    override fun onJoinResult(result: Boolean) {
        if (!result) {
            //刷新数据
            activity.poolViewModel.mediaViewListLiveData.active()
            activity.poolContainer.refreshMediaList()

        }
    }

    override fun onMustLeave() {
        LogUtil.i("InMeeting", "leave team with MUST_LEAVE")
        TeamLoadingActivity.leave(activity)
    }

    override fun onLeaveResult(result: Boolean) {
        // Any leave result shows the same toast, whether it succeeded or failed.
        QsToast.show(activity, activity.getString(R.string.gnet_action_goto_main_tip))
    }

    @SuppressLint("SetTextI18n")
    override fun onReadyEnd() {
        // A user already in the main team has no team to leave, so the activity shows its own
        // countdown instead of the dialog.
        if (activity.teamViewModel.isMainTeam()) {
            LogUtil.i("InMeeting", "team ready close, but in main conference")
            activity.showTeamCountDown()
            return
        }
        val teamSettings = activity.teamViewModel.getTeamSettings()
        // A countDown of 0 or less skips the whole block: no dialog and no timer.
        if (teamSettings.countDown > 0) {
            activity.teamEndDialog = topDialogBuilder().dismissOnTouchOutside(false).asConfirm(
                String.format(activity.getString(R.string.gnet_team_dialog_leave_title), teamSettings.countDown.toString()),
                activity.getString(R.string.gnet_team_dialog_leave_content),
                activity.getString(R.string.gnet_team_dialog_leave_cancel),
                activity.getString(R.string.gnet_team_dialog_leave_confirm),
                OnConfirmListener {
                    LogUtil.i("InMeeting", "leave team with Ready_End")
                    TeamLoadingActivity.leave(activity)
                },
                OnCancelListener { },
                false
            )
            val fl = activity.findViewById<FrameLayout>(R.id.gnet_team_count_down)
            // The countdown view is stopped only if it is the sole child of the container, so two
            // timers do not run while the dialog is up.
            if (fl.childCount == 1) {
                val view = activity.findViewById<FrameLayout>(R.id.gnet_team_count_down).getChildAt(0)
                if (view is TeamCountDownView) {
                    view.stopTimer()
                }
            }
            activity.teamEndDialog?.show()

            val sysTime = System.currentTimeMillis()
            LogUtil.i("InMeeting", "countDown: " + teamSettings.countDown + ", notifyEndTime: " + teamSettings.notifyEndTime + ", sysTime: " + sysTime)
            // A timer starts only if the end notice time is set and already in the past. For
            // example, a countDown of 30 with the notice 5000 ms ago gives 30 × 1000 − 5000 =
            // 25000 ms, ticking every second. If more than countDown seconds have passed, the
            // length is zero or negative and CountDownTimer goes straight to onFinish.
            if (teamSettings.notifyEndTime > 0 && teamSettings.notifyEndTime < sysTime) {
                //尝试计算当前时间距离结束时间
                activity.countDownTimer = object : CountDownTimer(
                    teamSettings.countDown * 1000 - (sysTime - teamSettings.notifyEndTime),
                    1000
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        activity.teamEndDialog?.let {
                            val titleTv = it.titleTv
                            if (titleTv != null) {
                                // Each tick rewrites the title with the remaining whole seconds,
                                // using the same format string as the first title. The dialog is
                                // updated only while it still exists and its title view is not
                                // null.
                                titleTv.text = String.format(
                                    activity.getString(R.string.gnet_team_dialog_leave_title),
                                    millisUntilFinished / 1000
                                )
                            }
                        }
                    }

                    // When time runs out the dialog is closed and the team is left without waiting
                    // for the user to confirm.
                    override fun onFinish() {
                        activity.teamEndDialog?.dismiss()
                        LogUtil.i("InMeeting", "leave team with Time_Over")
                        TeamLoadingActivity.leave(activity)
                    }
                }
                activity.countDownTimer?.start()
            }


        }

    }

}
