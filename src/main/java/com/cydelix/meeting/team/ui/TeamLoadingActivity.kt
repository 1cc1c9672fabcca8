/*
 * Shows a full-screen waiting screen while the user joins or leaves a breakout discussion group
 * during a meeting. The static join and leave entry points drop repeated clicks and return early
 * if no conference exists. Otherwise they start the screen at once if TeamService reports the app
 * as foreground, or hand the launch to TeamService to run later. Once started, initArgs reads the
 * extras, initData shows the avatar, blurred background and prompt, and 100 ms later asks
 * MeetingTeamViewModel to join or leave. The listener set in dataObserver shows a toast on the
 * result and closes the screen.
 */
package com.cydelix.meeting.team.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.QsToast
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.team.vm.OnTeamListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

/**
 * describe: 分组讨论跳转页
 */
@InMeeting
class TeamLoadingActivity : BaseSkinCompactActivity() {

    companion object {
        private const val TAG = "TeamLoadingActivity"
        private const val INTENT_TYPE = "load_type"
        private const val INTENT_TEAM_ID = "team_id"
        /**
         * Shared by every call in the process, and 0 at start, so the first call is never treated
         * as a double click.
         */
        private var lastClickedTimeInMillis: Long = 0L
        private const val intervalInMillis = 800L

        /**
         * Only accepted calls move the timestamp. With the last accepted call at time t, a call at
         * t+500 returns true (500 < 800) and a call at t+900 returns false and becomes the new
         * reference.
         */
        private fun isDoubleClick(): Boolean {
            val curTimeInMillis = System.currentTimeMillis()
            if (curTimeInMillis - lastClickedTimeInMillis < intervalInMillis) {
                LogUtil.i(TAG, "already prevent double click")
                return true
            }
            lastClickedTimeInMillis = curTimeInMillis
            return false
        }

        /**
         * The debounce is shared with leave, so a leave within 800 ms of an accepted join is
         * dropped. A null teamId still launches the screen, but initArgs then rejects it.
         */
        fun join(mContext: Context, teamId: String?) {
            if (isDoubleClick() || !TangInterface.isConferenceCreated()) {
                return
            }
            bringToFront {
                val intent = Intent(mContext, TeamLoadingActivity::class.java)
                intent.putExtra(INTENT_TYPE, TeamLoadType.JOIN.value)
                intent.putExtra(INTENT_TEAM_ID, teamId)
                mContext.startActivity(intent)
            }
        }

        fun leave(mContext: Context) {
            if (isDoubleClick() || !TangInterface.isConferenceCreated()) {
                return
            }
            bringToFront {
                val intent = Intent(mContext, TeamLoadingActivity::class.java)
                intent.putExtra(INTENT_TYPE, TeamLoadType.LEAVE.value)
                mContext.startActivity(intent)
            }
        }

        /**
         * When not in the foreground, fn is deferred through TeamService.addBackgroundTask instead
         * of running now. TeamService is created by reflection and registered in
         * ServiceManager.serviceMap if absent, so the cast below finds an instance.
         */
        private fun bringToFront(fn: () -> Unit) {
            if (isForeground()) {
                fn()
            } else {
                // 未注册时先创建 TeamService
                val serviceMap = ServiceManager.serviceMap
                if (serviceMap[TeamService::class.java] == null) {
                    serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
                }
                (serviceMap[TeamService::class.java] as TeamService).addBackgroundTask(fn)
            }
        }

        /**
         * Registers TeamService the same way, so there is always an instance to ask.
         */
        private fun isForeground(): Boolean {
            // 未注册时先创建 TeamService
            val serviceMap = ServiceManager.serviceMap
            if (serviceMap[TeamService::class.java] == null) {
                serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
            }
            return (serviceMap[TeamService::class.java] as TeamService).isForeground()
        }
    }

    /**
     * The value strings are what travel in the intent extra and are compared in initArgs and
     * initData.
     */
    enum class TeamLoadType(val value: String) {
        JOIN("join"),
        LEAVE("leave")
    }

    /**
     * Both are set only in initArgs; teamId is assigned only for JOIN.
     */
    private lateinit var loadType: String
    private lateinit var teamId: String

    @BindViewModel
    lateinit var viewModel: MeetingTeamViewModel

    private val mBgView by lazy { findViewById<ImageView>(R.id.gnet_team_bg) }
    private val mLoadingView by lazy { findViewById<ImageView>(R.id.gnet_team_loading) }
    private val mAvatarView by lazy { findViewById<UserAvatarLayout>(R.id.gnet_team_avatar) }
    private val mTvLoadingView by lazy { findViewById<TextView>(R.id.gnet_tv_loading) }

    override fun enableImmersionBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.gnet_activity_team_loading

    /**
     * Returns true for LEAVE, and for JOIN only with a non-empty team id. Missing extras, a
     * missing or unknown type, or an empty id return false.
     */
    override fun initArgs(extras: Bundle?): Boolean {
        extras?.let {
            it.getString(INTENT_TYPE)?.let { type ->
                loadType = type
                if (type == TeamLoadType.JOIN.value) {
                    teamId = it.getString(INTENT_TEAM_ID) ?: ""
                    return teamId.length > 0
                } else if (type == TeamLoadType.LEAVE.value) {
                    return true
                }
            }
        }
        return false
    }

    override fun initView() {
        // Pivots on the view's centre and turns once every 1500 ms at constant speed, repeating
        // forever.
        mLoadingView.animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = true
            repeatCount = Animation.INFINITE
            duration = 1500
            interpolator = LinearInterpolator()
        }
        mLoadingView.animation.start()
    }

    override fun initData() {
        // Both values come from the current user and may be null; the blurred background is
        // applied only when an image path exists.
        val avatarRes = ConfigService.self?.imagePath
        val userName = ConfigService.self?.userName
        UserAvatarHelper.updateAvatar(avatarRes, userName, mAvatarView)

        // 设置背景
        if (avatarRes != null) {
            UserAvatarHelper.blur(avatarRes, mBgView)
        }
        // 设置提示语
        if (loadType == TeamLoadType.JOIN.value) {
            mTvLoadingView.text = String.format(getString(R.string.gnet_team_loading_join), viewModel.getTeamName(teamId))

        } else if (loadType == TeamLoadType.LEAVE.value) {
            mTvLoadingView.text = getString(R.string.gnet_team_loading_leave)
        }

        // Runs on the UI thread 100 ms later through the TextView's handler, so the conference and
        // team state are checked at that moment, not at launch.
        mTvLoadingView.postDelayed({
            when (loadType) {
                // Order matters: no conference closes the screen; a running discussion joins
                // teamId; otherwise a user outside the main group is sent back to it; otherwise
                // there is nothing to do.
                TeamLoadType.JOIN.value -> {
                    if (!TangInterface.isConferenceCreated()) {
                        finish()
                    } else if (viewModel.isStartTeam()) { // 讨论未结束，加入讨论
                        viewModel.joinTeam(teamId)
                    } else if (!viewModel.isMainTeam()) {
                        // 由讨论返回主会场
                        viewModel.leaveTeam()
                    } else {
                        // 已在主会场，直接关闭
                        finish()
                    }
                }
                // Always requests leaving; the screen closes only when onLeaveResult or
                // quitLiveData fires.
                TeamLoadType.LEAVE.value -> viewModel.leaveTeam()
            }
        }, 100)
    }

    override fun dataObserver() {
        // 分组讨论管理回调
        viewModel.teamListener = object : OnTeamListener {
            // Success and failure both close the screen, with a toast that names the team.
            override fun onJoinResult(result: Boolean) {
                if (result) {
                    QsToast.show(this@TeamLoadingActivity, String.format(getString(R.string.gnet_team_loading_join_success), viewModel.getTeamName(teamId)))
                } else {
                    QsToast.show(this@TeamLoadingActivity, String.format(getString(R.string.gnet_team_loading_join_failed), viewModel.getTeamName(teamId)))
                }
                finish()
            }

            // Only a successful leave gets a toast, but the screen closes either way.
            override fun onLeaveResult(result: Boolean) {
                if (result) {
                    QsToast.show(this@TeamLoadingActivity, getString(R.string.gnet_action_goto_main_tip))
                }
                finish()
            }

            // These events are ignored while this screen is shown.
            override fun onMustJoin(teamId: String) {
            }

            override fun onMustLeave() {
            }

            override fun onReadyEnd() {
            }
        }

        // Any emission closes the screen, whatever its value.
        viewModel.quitLiveData.observe(this, Observer {
            finish()
        })
    }
}
