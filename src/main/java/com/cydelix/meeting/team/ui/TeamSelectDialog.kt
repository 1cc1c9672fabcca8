/*
 * Shows a bottom sheet that lists the teams from MeetingTeamViewModel, lets the user pick one
 * enabled team and, when the join button is tapped, closes itself and passes the chosen team id to
 * TeamLoadingActivity.join. onViewCreated turns getTeamInfo into TeamSelectBean rows, marking
 * which are enabled and which start selected, and binds them through a CommonAdapter. The adapter,
 * its click handlers and the join button all read and change the shared list. onActivityCreated
 * can then lock the sheet open when joining is required, and show avoids adding a second copy
 * under the same tag.
 */
package com.cydelix.meeting.team.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 选择要加入的 Team 的底部弹窗
 */
class TeamSelectDialog : BaseBottomSheetDialog() {

    companion object {
        const val TAG = "TeamSelectDialog"
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private lateinit var mContext: Context
    private val teamViewModel: MeetingTeamViewModel by viewModels()


    /**
     * Both views are looked up lazily from the fragment's view, so they must not be touched before
     * onCreateView has returned one; view!! throws while the view is null.
     */
    private val mRecyclerView by lazy { view!!.findViewById<RecyclerView>(R.id.recycler) }
    private val mJoinView by lazy { view!!.findViewById<TextView>(R.id.cv_join) }

    /**
     * The adapter wraps this same instance, so changing isSelect here is what notifyDataSetChanged
     * redraws. The list is cleared and rebuilt each time onViewCreated runs.
     */
    val list = mutableListOf<TeamSelectBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(TeamSelectDialog::class.java.name)
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is built, so the bottom sheet theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.GNetBottomSheetDialogTheme)
        NBSFragmentSession.fragmentOnCreateEnd(TeamSelectDialog::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog", container)
        val hostActivity: FragmentActivity? = activity
        // Without a host activity there is no Context to keep, so the timing session is closed and
        // a NullPointerException is thrown.
        if (hostActivity == null) {
            val e = NullPointerException("null cannot be cast to non-null type android.content.Context")
            NBSFragmentSession.fragmentOnCreateViewEnd(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
            throw e
        }
        mContext = hostActivity
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
        val view = inflater.inflate(R.layout.gnet_layout_team_select, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list.clear()
        teamViewModel.getTeamInfo().forEach {
            // Each row starts selected if its id equals selfPresetTeamId.
            list.add(TeamSelectBean(isTeamEnable(it.id), (teamViewModel.getSelfPresetTeamId() == it.id), it))
        }
        // Unless isSelfPreset holds, a default pick is added. It is the first row, or the second
        // when the first is the current team. For rows A, B with current team A, B is selected.
        // With only A, getOrNull gives null and nothing is added.
        if (!isSelfPreset() && list.size > 0) {
            val firstTeam = list[0]
            val secondTeam = list.getOrNull(1)
            val selfCurrentTeamId = teamViewModel.getSelfCurrentTeamId()
            if (firstTeam.teamInfo.id == selfCurrentTeamId) {
                secondTeam?.isSelect = true
            } else {
                firstTeam.isSelect = true
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = object : CommonAdapter<TeamSelectBean>(
                mContext,
                R.layout.gnet_layout_team_select_item,
                list
        ) {
            override fun convert(holder: ViewHolder, bean: TeamSelectBean, position: Int) {
                holder.setText(R.id.tv_title, bean.teamInfo.name)
                        .setTextColor(R.id.tv_title, getTextColor(bean.isEnable))
                        .setVisible(R.id.tv_select, bean.isSelect && bean.isEnable)
                        .setVisible(R.id.tv_line, position != list.size - 1)
                if (bean.isEnable) {
                    holder.setOnClickListener(R.id.cl_container, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            // Every row whose id matches the tapped team becomes selected and all
                            // others are cleared, then the whole list is redrawn.
                            list.forEach { itt ->
                                itt.isSelect = itt.teamInfo.id == bean.teamInfo.id
                            }
                            notifyDataSetChanged()
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
                } else {
                    // Holders are recycled, so a disabled row must drop any listener left over
                    // from an enabled row it once showed.
                    holder.setOnClickListener(R.id.cl_container, null)
                }
            }
        }
        mJoinView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The sheet closes first. Then the first row that is both selected and enabled is
                // joined; if there is none, the tap only closes the sheet.
                dismiss()
                for (item in list) {
                    if (item.isSelect && item.isEnable) {
                        TeamLoadingActivity.join(requireContext(), item.teamInfo.id)
                        NBSActionInstrumentation.onClickEventExit()
                        return
                    }
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        disallowCanceledIfMustJoin()
    }

    private fun disallowCanceledIfMustJoin() {
        // The sheet is locked only when teamSettings.mustJoin is true and the user is in the main
        // team.
        val disallowCanceled = teamViewModel.getTeamSettings().mustJoin && teamViewModel.isMainTeam()
        LogUtil.i(TAG, "disallow cancelled by touch outside: $disallowCanceled")
        if (!disallowCanceled) {
            return
        }
        // Turning off cancel blocks back and outside taps. A peek height of zero and no dragging
        // stop swipe-to-dismiss. Clearing the touch_outside listener removes the tap-to-close
        // handler. The dialog must already exist, which is why this runs from onActivityCreated.
        isCancelable = false
        (dialog as? BottomSheetDialog)?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it)?.apply {
                peekHeight = 0
                isDraggable = false
            }
        }
        dialog?.window?.decorView?.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnClickListener(null)
    }

    fun show(manager: FragmentManager) {
        // If a fragment with TAG is already in the manager, the call does nothing.
        val fg = manager.findFragmentByTag(TAG)
        if (null == fg) {
            super.show(manager, TAG)
        }
    }

    /**
     * In the main team every row is enabled. Otherwise only the current team is disabled: with
     * current team t2, row t2 is disabled.
     */
    private fun isTeamEnable(teamId: String): Boolean {
        return if (!teamViewModel.isMainTeam()) {
            teamViewModel.getSelfCurrentTeamId() != teamId
        } else {
            true
        }
    }

    internal fun getTextColor(isEnable: Boolean): Int {
        // Disabled rows take the line color, so they look dimmed next to enabled titles.
        return if (isEnable) SkinManager.getColor(requireContext(), R.color.gnet_skin_team_select_title) else SkinManager.getColor(requireContext(), R.color.gnet_skin_team_select_line)
    }

    private fun isSelfPreset(): Boolean {
        // True only when isSelfPresented is set and the current team differs from the preset one.
        // The default pick is then skipped, leaving the preset row selected.
        return if (teamViewModel.isSelfPresented()) {
            teamViewModel.getSelfCurrentTeamId() != teamViewModel.getSelfPresetTeamId()
        } else false
    }

    override fun onPause() {
        // Each lifecycle override reports to NBSFragmentSession around its super call, using the
        // class name as the key.
        NBSFragmentSession.getInstance().fragmentSessionPause(TeamSelectDialog::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(TeamSelectDialog::class.java.name, "com.cydelix.meeting.team.ui.TeamSelectDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TeamSelectDialog::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }


 }
