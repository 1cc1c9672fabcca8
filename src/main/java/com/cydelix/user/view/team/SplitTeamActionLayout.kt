/*
 * Builds a bar of four team action buttons (invite host, mute team, join another team, return to
 * the main team) from an inflated layout and forwards each click to an optional callback. The
 * constructor inflates the layout, then wires labels and click listeners. After that, the show and
 * set methods toggle single buttons, and onOrientationChanged adjusts spacing.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.R

class SplitTeamActionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsTeamActionLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it can be set after construction; while it is null, clicks do
     * nothing.
     */
    @set:JvmName("actionCallBackValue")
    var actionCallBack: SplitTeamActionCallBack? = null

    fun setActionCallBack(callBack: SplitTeamActionCallBack?) {
        actionCallBack = callBack
    }

    init {
        // Must come before initView, which looks up the inflated children by id and would find
        // nothing without them.
        inflate(context, layoutId, this)
        initView()
    }

    fun showInviteHost(visible: Boolean) {
        findViewById<TextView>(R.id.gnet_team_invite_host).changeViewVisibility(visible)
    }

    fun showTeamMute(visible: Boolean) {
        findViewById<TextView>(R.id.gnet_split_team_mute).changeViewVisibility(visible)
    }

    /**
     * Marks the button selected and swaps its label, so muted true shows the unmute-all text and
     * false shows the mute-all text.
     */
    fun setTeamMuted(muted: Boolean) {
        val mute = findViewById<TextView>(R.id.gnet_split_team_mute)
        mute.isSelected = muted
        if (muted) {
            findViewById<TextView>(R.id.gnet_split_team_mute).text = context?.getString(R.string.gnet_user_unmute_all)
        } else {
            findViewById<TextView>(R.id.gnet_split_team_mute).text = context?.getString(R.string.gnet_user_mute_all)
        }
    }

    fun showJoinNewTeam(visible: Boolean) {
        findViewById<TextView>(R.id.gnet_split_team_join_group).changeViewVisibility(visible)
    }

    fun showGoBack(visible: Boolean) {
        findViewById<TextView>(R.id.gnet_split_team_back).changeViewVisibility(visible)
    }

    fun onOrientationChanged(isPortrait: Boolean) {
        // The gap depends on orientation: 20dp in portrait, 40dp in landscape.
        val xySpace = DensityUtils.dp2px(context, 20f)
        val lessX = DensityUtils.dp2px(context, 40f)
        val splitLayoutParams = findViewById<TextView>(R.id.gnet_split_team_join_group).layoutParams as ConstraintLayout.LayoutParams
        splitLayoutParams.apply {
            // goneEndMargin is only used while the view at this button's end is gone.
            goneEndMargin = if (isPortrait) xySpace else lessX
        }.also { params ->
            findViewById<TextView>(R.id.gnet_split_team_join_group).layoutParams = params
        }
    }

    /**
     * Supplies the layout that the constructor inflates.
     */
    override val layoutId: Int get() {
        return R.layout.gnet_layout_split_team_action
    }

    override fun initView() {
        // Runs once at setup, so the label comes from the layout text passed through
        // replaceHostRoleNameIfNeeded.
        findViewById<TextView>(R.id.gnet_team_invite_host).text = replaceHostRoleNameIfNeeded(findViewById<TextView>(R.id.gnet_team_invite_host).text.toString())

        findViewById<TextView>(R.id.gnet_team_invite_host).setOnClickListener {
            actionCallBack?.inviteHost(it)
        }
        findViewById<TextView>(R.id.gnet_split_team_mute).setOnClickListener {
            actionCallBack?.muteTeam(it)
        }
        findViewById<TextView>(R.id.gnet_split_team_join_group).setOnClickListener {
            actionCallBack?.joinNewTeam(it)
        }
        findViewById<TextView>(R.id.gnet_split_team_back).setOnClickListener {
            actionCallBack?.goMainTeam(it)
        }
    }

    /**
     * Gives the four action buttons in a new list on each call.
     */
    override fun referenceViews(): MutableList<View> {
        return arrayListOf(
                findViewById<TextView>(R.id.gnet_team_invite_host),
                findViewById<TextView>(R.id.gnet_split_team_mute),
                findViewById<TextView>(R.id.gnet_split_team_join_group),
                findViewById<TextView>(R.id.gnet_split_team_back)
        )
    }

    /**
     * Each method receives the clicked view.
     */
    interface SplitTeamActionCallBack {
        fun inviteHost(view: View)
        fun muteTeam(view: View)
        fun joinNewTeam(view: View)
        fun goMainTeam(view: View)
    }

}
