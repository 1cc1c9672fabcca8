/*
 * Shows join and invite buttons for a team session plus a timed join tip, and sends clicks to one
 * OnTeamCallback set through addTeamListener. Callers toggle each section's visibility directly.
 * The tip's shown flag lives in the companion object, so every instance shares it.
 */
package com.cydelix.meeting.team.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.R

class TeamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * These lazy lookups resolve only after init has inflated the layout, which initView depends
     * on.
     */
    private val mTeamJoinLayout by lazy {
        findViewById<LinearLayout>(R.id.gnet_team_ll_join)
    }
    private val mTeamJoinTipLayout by lazy {
        findViewById<Group>(R.id.gnet_team_tip_group)
    }
    private val mTeamInviteLayout by lazy {
        findViewById<LinearLayout>(R.id.gnet_team_ll_invite)
    }

    private var listener: OnTeamCallback? = null

    init {
        View.inflate(context, R.layout.gnet_layout_meeting_team, this)
        initView()
    }

    private fun initView() {
        val inviteView = findViewById<TextView>(R.id.tv_team_invite)
        // The invite label is rewritten once, at construction, through
        // replaceHostRoleNameIfNeeded.
        inviteView.text = replaceHostRoleNameIfNeeded(inviteView.text.toString())
        // The listener is read at click time, so a callback registered later still gets clicks.
        mTeamJoinLayout.setOnClickListener { listener?.onJoinClick() }
        mTeamInviteLayout.setOnClickListener { listener?.onInviteClick() }
    }

    fun showJoin() {
        mTeamJoinLayout.visibility = View.VISIBLE
    }

    fun hideJoin() {
        mTeamJoinLayout.visibility = View.GONE
    }

    /**
     * 提示3.5s
     */
    fun showTip() {
        // isTipShow is never reset, so across all instances in the process the tip appears at most
        // once and hides itself after 3500 ms.
        if (!isTipShow) {
            isTipShow = true
            mTeamJoinTipLayout.visibility = View.VISIBLE
            mTeamJoinTipLayout.postDelayed({
                mTeamJoinTipLayout.visibility = View.GONE
            }, 3500)
        }
    }

    fun showInvite() {
        mTeamInviteLayout.visibility = View.VISIBLE
    }

    fun hideInvite() {
        mTeamInviteLayout.visibility = View.GONE
    }

    fun addTeamListener(listener: OnTeamCallback) {
        this.listener = listener
    }

    interface OnTeamCallback {
        /**
         * 点击 加入
         */
        fun onJoinClick()

        /**
         * 点击 邀请
         */
        fun onInviteClick()
    }

    companion object {
        private var isTipShow = false
    }
}
