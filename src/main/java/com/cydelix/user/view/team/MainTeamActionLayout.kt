/*
 * Shows the main team actions (invite, mute all and join team) in a frame built from its own
 * layout, and forwards each button tap to MainTeamCallActionCallBack. The visibility setters go
 * through changeViewVisibility, so the whole bar disappears when all three buttons are hidden.
 * Other methods switch the mute button's state and label and adjust margins for orientation.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.DensityUtils
import com.cydelix.tangmeeting.R

class MainTeamActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsTeamActionLayout(context, attrs, defStyleAttr) {
    interface MainTeamCallActionCallBack {
        fun inviteUser(view: View)
        fun muteMeeting(view: View)
        fun joinTeam(view: View)
        fun lockMeeting(view: View)
        fun goUnJoin(view: View)

    }

    /**
     * It is declared before init, so it is null when the listeners are attached; the listeners
     * read it on each tap, so assigning it later still takes effect.
     */
    @set:JvmName("actionCallBackValue")
    var actionCallBack: MainTeamCallActionCallBack? = null

    fun setActionCallBack(callBack: MainTeamCallActionCallBack?) {
        actionCallBack = callBack
    }

    /**
     * layoutId can be read during construction because the override is a getter over a constant
     * resource and needs no field.
     */
    init {
        inflate(context, layoutId, this)
        initView()

    }

    override val layoutId: Int
        get() = R.layout.gnet_layout_main_team_action

    override fun initView() {
        findViewById<TextView>(R.id.gnet_main_team_invite).setOnClickListener {
            this.actionCallBack?.inviteUser(it)
        }
        findViewById<TextView>(R.id.gnet_main_team_silent).setOnClickListener {
            this.actionCallBack?.muteMeeting(it)
        }
        findViewById<TextView>(R.id.gnet_main_team_join_team).setOnClickListener {
            this.actionCallBack?.joinTeam(it)
        }
    }

    /**
     * These three buttons decide whether the whole layout stays visible.
     */
    override fun referenceViews(): List<View> {
        return arrayListOf(
            findViewById(R.id.gnet_main_team_invite),
            findViewById(R.id.gnet_main_team_silent),
            findViewById(R.id.gnet_main_team_join_team)
        )
    }

    fun showInvite(visible: Boolean) {
        val view = findViewById<TextView>(R.id.gnet_main_team_invite)
        changeViewVisibility(view, visible)
    }

    fun showMuteAll(visible: Boolean) {
        val view = findViewById<TextView>(R.id.gnet_main_team_silent)
        changeViewVisibility(view, visible)
    }

    /**
     * The selected state drives the button's look, and the label offers the opposite action: a
     * muted meeting shows the unmute-all text.
     */
    fun setMeetingMuted(muted: Boolean) {
        findViewById<TextView>(R.id.gnet_main_team_silent).isSelected = muted
        if (muted) {
            findViewById<TextView>(R.id.gnet_main_team_silent).text =
                context?.getString(R.string.gnet_user_unmute_all)
        } else {
            findViewById<TextView>(R.id.gnet_main_team_silent).text = context?.getString(R.string.gnet_user_mute_all)
        }
    }

    fun showJoinTeam(visible: Boolean) {
        val view = findViewById<TextView>(R.id.gnet_main_team_join_team)
        changeViewVisibility(view, visible)
    }

    /**
     * Portrait uses 20 dp and landscape 40 dp; the layout params are assigned back so the new
     * margins take effect.
     */
    fun onOrientationChanged(isPortrait: Boolean) {
        val padding_20 = DensityUtils.dp2px(context, 20f)
        val padding_40 = DensityUtils.dp2px(context, 40f)

        val tvInvite = findViewById<TextView>(R.id.gnet_main_team_invite)
        val inviteParams = tvInvite.layoutParams as ConstraintLayout.LayoutParams
        inviteParams.marginStart = if (isPortrait) padding_20 else padding_40
        tvInvite.layoutParams = inviteParams

        val tvSilent = findViewById<TextView>(R.id.gnet_main_team_silent)
        val silentParams = tvSilent.layoutParams as ConstraintLayout.LayoutParams
        // goneEndMargin applies only while the view that this button's end is constrained to is
        // gone.
        silentParams.goneEndMargin = if (isPortrait) padding_20 else padding_40
        tvSilent.layoutParams = silentParams

    }
}
